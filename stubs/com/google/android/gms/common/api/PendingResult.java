// Stand-in for a Play-services pending result: the stand-in calls complete at once, so the result
// is already there when it is awaited or a callback is set.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
