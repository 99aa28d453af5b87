// Stand-in for the Wearable data layer: keeps the newest data map put on each path.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class DataApi {

    public static class DataItemResult implements Result {
        @Override
        public Status getStatus() {
            return new Status(true);
        }
    }

    private final Map<String, DataMap> items = new HashMap<>();

    public DataMap getDataItem(String path) {
        return items.get(path);
    }

    /**
     * Keeps the map in this process and always succeeds; the real call syncs it to nodes.
     */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataMapRequest request) {
        items.put(request.getPath(), request.getDataMap());
        return new PendingResult<>(new DataItemResult());
    }
}
