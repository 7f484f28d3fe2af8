/*
 * Checks whether the device's location settings satisfy a high-accuracy location request and
 * publishes the settings result. requestLocation connects the Google API client, registers for
 * connection failures and then asks the Settings API. The result callback sets the value, while a
 * connection failure publishes null. onInactive unregisters the listener and disconnects, so
 * requestLocation must be called again after the object becomes active again.
 */
package com.misalia.android.ui.home.discovery.livedata;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

public class LocationLiveData extends MutableLiveData<LocationSettingsResult>
        implements GoogleApiClient.OnConnectionFailedListener {

    private final GoogleApiClient googleApiClient;

    public LocationLiveData(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    @Override
    protected void onActive() {
        super.onActive();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Unregisters before disconnecting, so the disconnect cannot reach onConnectionFailed and
        // publish null.
        googleApiClient.unregisterConnectionFailedListener(this);
        googleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A null value tells observers that the client failed to connect, as opposed to a settings
        // result.
        setValue(null);
    }

    public void requestLocation() {
        final LocationRequest mLocationRequest =
                LocationRequest
                        .create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // connect returns before the connection completes; the failure listener is registered
        // right after so that a failed attempt still publishes null.
        googleApiClient.connect();
        googleApiClient.registerConnectionFailedListener(this);

        // Build the location settings request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        // Add location request
        builder.addLocationRequest(mLocationRequest);

        // Always show the location settings dialog

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        // Each completed check replaces the value with its LocationSettingsResult.
        result.setResultCallback(this::setValue);
    }


}
