// Stand-in for Google Play services, which is not served here and is not on the device. The API
// client never connects (it reports SERVICE_MISSING); location comes from Android's own
// LocationManager, which does the work the fused provider would.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    /** Without Play services the settings can't be checked: the result says the service is missing. */
    public static final SettingsApi SettingsApi = (client, request) ->
            new PendingResult<>(new LocationSettingsResult(new Status(CommonStatusCodes.SERVICE_MISSING)));

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
