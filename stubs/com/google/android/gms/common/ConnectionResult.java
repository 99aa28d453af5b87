// Stand-in for Play services' connection result (a host service, not rebuilt): the stand-in
// client never fails, so none is made.
package com.google.android.gms.common;

public class ConnectionResult {
}
