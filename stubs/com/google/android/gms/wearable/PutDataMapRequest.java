// Stand-in for a request to put a data item on the Wearable link: a path and its map.
package com.google.android.gms.wearable;

public class PutDataMapRequest {

    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public String getPath() {
        return path;
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataMapRequest asPutDataRequest() {
        return this;
    }
}
