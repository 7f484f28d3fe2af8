// Stand-in for Google Play services, which is not served here and is not on the device. The API
// client never connects (it reports SERVICE_MISSING); location comes from Android's own
// LocationManager, which does the work the fused provider would.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
