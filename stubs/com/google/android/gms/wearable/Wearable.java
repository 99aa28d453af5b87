// Stand-in for the Wearable link to a watch (a device, not rebuilt): its node list, message channel
// and data layer, shared by the whole process.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {

    public static final Api API = new Api();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final DataApi DataApi = new DataApi();
}
