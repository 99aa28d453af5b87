// Stand-in for a Play-services API handle: names nothing the stand-in client needs.
package com.google.android.gms.common.api;

public class Api {
}
