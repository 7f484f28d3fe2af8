// Stand-in for Google Play services' GoogleApiAvailability. Play services is not served here and
// is not on the device, so the check always reports SERVICE_MISSING.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
