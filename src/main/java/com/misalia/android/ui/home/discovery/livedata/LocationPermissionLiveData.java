/*
 * Produces a list with one location permission prompt card while fine-location permission is
 * missing or location is reported off, and an empty list otherwise. observe wires three sources:
 * the granted permissions, a location-enabled flag and a settings LiveData. Each update recomputes
 * the list through publish. Both flags start false, so the prompt is shown until both sources
 * report positively.
 */
package com.misalia.android.ui.home.discovery.livedata;

import android.Manifest;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.misalia.android.R;
import com.misalia.android.ui.home.discovery.LocationEnabledLiveData;

import com.misalia.android.ui.home.discovery.view.AuthType;
import com.misalia.android.ui.home.discovery.view.DiscoveryItem;
import com.misalia.android.ui.home.discovery.view.PermissionUiObject;

import app.async.ImmutableList;

public class LocationPermissionLiveData
        extends MediatorLiveData<ImmutableList<DiscoveryItem>> {

    private ImmutableList<DiscoveryItem> items = ImmutableList.empty();

    /**
     * Both flags start false, so the prompt appears until the sources have reported.
     */
    private boolean permissionGranted = false;
    private boolean locationEnabled = false;

    private synchronized void publish() {
        ImmutableList.Builder<DiscoveryItem> builder = ImmutableList.builder();
        // For example, permission granted with location off gives one prompt item, while both true
        // gives an empty list.
        if (!permissionGranted || !locationEnabled) {
            builder.add(permissionItem());
        }
        items = builder.build();
        setValue(items);
    }

    /**
     * The flag passed in is not stored; a settings update only republishes from the current two
     * flags.
     */
    private void onSettingsChanged(boolean enabled) {
        publish();
    }

    private PermissionUiObject permissionItem() {
        return new PermissionUiObject(
                Manifest.permission.ACCESS_FINE_LOCATION,
                AuthType.LOCATION,
                R.drawable.ic_amp_van,
                R.drawable.logo_location_off,
                R.string.out_of_service_area,
                R.string.share_location_to_see_parties
        );
    }

    private void onServiceStateChanged(boolean enabled) {
        locationEnabled = enabled;
        publish();
    }

    private void onPermissionsChanged(ImmutableList<String> permissions) {
        // Counts as granted only if the list contains ACCESS_FINE_LOCATION.
        permissionGranted = permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        publish();
    }

    /**
     * The second parameter is a different class with the same simple name, from the parent
     * discovery package.
     */
    public void observe(LiveData<ImmutableList<String>> permissions,
                        com.misalia.android.ui.home.discovery.LocationPermissionLiveData locationRequest,
                        LocationEnabledLiveData settings) {
        // MediatorLiveData.addSource throws if a source is re-added with a different observer, and
        // each method reference is a new observer, so sources are removed first to let observe be
        // called again.
        removeSource(permissions);
        removeSource(locationRequest);
        removeSource(settings);
        addSource(permissions, this::onPermissionsChanged);
        addSource(locationRequest, this::onServiceStateChanged);
        addSource(settings, this::onSettingsChanged);
    }

}
