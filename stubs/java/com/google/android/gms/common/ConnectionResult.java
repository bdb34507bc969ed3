// Stand-in for Play services' ConnectionResult (Google-only): why a GoogleApiClient could not connect.
package com.google.android.gms.common;

public final class ConnectionResult {
    /** No location provider is switched on. */
    public static final int SERVICE_DISABLED = 3;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
