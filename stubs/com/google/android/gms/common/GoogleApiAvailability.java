// Stand-in for Google Play services' GoogleApiAvailability (not served). It stands for a device
// that has Play services, so the check reports SUCCESS; sign-in still refuses (see GoogleSignIn).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
