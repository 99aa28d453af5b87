// Stand-in for a Play-services API handle: names the API a client is built for.
package com.google.android.gms.common.api;

public class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
