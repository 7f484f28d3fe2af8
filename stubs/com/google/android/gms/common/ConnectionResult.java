// Stand-in for Google Play services, which is not served here and is not on the device. The API
// client never connects (it reports SERVICE_MISSING); location comes from Android's own
// LocationManager, which does the work the fused provider would.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
