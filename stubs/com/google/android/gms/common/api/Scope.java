// Stand-in for Google Play services, which is not served here and is not on the device. The API
// client never connects (it reports SERVICE_MISSING); location comes from Android's own
// LocationManager, which does the work the fused provider would.
package com.google.android.gms.common.api;

public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }
}
