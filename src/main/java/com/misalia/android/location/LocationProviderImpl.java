/*
 * Tracks the device position with the fused location client, publishes each accepted fix, and
 * writes it as a geo point to the current Parse installation. A location stored in the session
 * state at construction acts as an override: it is published once, fused lookups stay off, and the
 * connectivity checks answer true. Otherwise, initialize creates the client and fetches the last
 * known fix, and start and stop toggle periodic updates. reset and release register and unregister
 * a receiver that signals provider changes on getStatus. Fixes from all sources pass through
 * synchronized methods that compare them with the last accepted one.
 */
package com.misalia.android.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import com.misalia.android.AmpApplication;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.WrappedException;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.shared.model.LocationImpl;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;

import app.async.Unit;

public class LocationProviderImpl implements NetworkConnection {

    private static final String TAG = "LocationProviderImpl";

    /**
     * Accuracy loss, in the meters Location.getAccuracy reports, beyond which a newer fix from the
     * same provider is still rejected by isBetterLocation.
     */
    private static final int MIN_ACCURACY = 200;

    private final LocationRequest locationRequest;

    /**
     * Both subjects are built with true; locationSubject receives every accepted or override
     * location, providerStatusSubject one Unit per provider change.
     */
    private final ValueSubject<com.misalia.shared.model.Location> locationSubject = new ValueSubject<>(true);

    private final ValueSubject<Unit> providerStatusSubject = new ValueSubject<>(true);

    ProfileHelper installationSaver;
    
    AppSessionState overrideProvider;

    /**
     * Fixed at construction: true when a stored location was found, which keeps fused updates off
     * for the whole life of this instance.
     */
    private final boolean hasOverride;

    private final Context context;

    private final LocationManager locationManager;

    private final BroadcastReceiver providerReceiver;

    /**
     * lastLocation is the last accepted platform fix that isBetterLocation compares against;
     * overrideLocation is its shared-model copy, or the stored override, which getCurrentLocation
     * returns and isNewLocation compares with.
     */
    private Location lastLocation;

    private com.misalia.shared.model.Location overrideLocation;

    private final LocationCallback locationCallback;

    public LocationProviderImpl(Context context) {
        // Injection has to run first because overrideProvider is read further down in this
        // constructor.
        AmpApplication.getAppComponent().inject(this);

        this.context = context;
        this.locationCallback = createLocationCallback();

        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Asks for updates about every 60 s, accepts them as often as every 10 s, allows batching
        // for up to 110 s, and favors battery over precision.
        locationRequest = new LocationRequest();
        locationRequest.setFastestInterval(10000L);
        locationRequest.setInterval(60000L);
        locationRequest.setMaxWaitTime(110000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // Signals only that providers changed, with no details, and receives nothing until reset
        // has registered it.
        this.providerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context poContext, Intent poIntent) {
                if (poIntent.getAction() != null) {
                    if (poIntent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                        providerStatusSubject.onNext(Unit.INSTANCE);
                    }
                }
            }
        };

        // A non-null stored location becomes the override and is emitted on locationSubject during
        // construction.
        Location previousLocation = overrideProvider.getLastLocation();
        if (previousLocation != null) {
            hasOverride = true;
            overrideLocation = new LocationImpl.Builder().latitude(previousLocation.getLatitude())
                    .longitude(previousLocation.getLongitude())
                    .build();
            this.locationSubject.onNext(overrideLocation);
            Logger.verbose(TAG, "Location is override to: latitude: " + overrideLocation.latitude() + " longitude:" + overrideLocation.longitude());
        } else {
            hasOverride = false;
        }
    }

    /**
     * Copies only latitude and longitude; a null location gives null.
     */
    private ParseGeoPoint toGeoPoint(com.misalia.shared.model.Location location) {
        if (location != null) {
            ParseGeoPoint parseGeoPoint = new ParseGeoPoint();
            parseGeoPoint.setLongitude(location.longitude());
            parseGeoPoint.setLatitude(location.latitude());

            return parseGeoPoint;
        }

        return null;
    }

    private LocationCallback createLocationCallback() {
        return new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                if (locationResult == null) {
                    return;
                }

                // A batched result can carry several fixes; they are filtered in order, so an
                // earlier one may become lastLocation and be the yardstick for the next.
                for (android.location.Location location : locationResult.getLocations()) {
                    onLocationReceived(location);
                }
            }
        };
    }

    // A fix more than two minutes newer or older is judged on age alone; otherwise accuracy decides.
    private boolean isBetterLocation(Location newLocation, Location currentBestLocation) {
        // The first fix seen, while lastLocation is still null, is always accepted.
        if (currentBestLocation == null) {
            return true;
        }

        // Two minutes in milliseconds: a fix 180,000 ms newer returns true at once, and one
        // 180,000 ms older returns false.
        final int millisToCheck = 1000 * 60 * 2;
        final long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
        final boolean isSignificantlyNewer = timeDelta > millisToCheck;
        final boolean isSignificantlyOlder = timeDelta < -millisToCheck;
        final boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // The int cast truncates toward zero, so a gap under 1 m counts as neither better nor
        // worse: 50.6 against 50.0 gives 0.
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > MIN_ACCURACY;

        boolean isFromSameProvider = equalProviders(newLocation.getProvider(),
                currentBestLocation.getProvider());

        // Inside the two-minute window, a more accurate fix wins, and a newer fix that is not less
        // accurate wins. A newer but less accurate fix wins only from the same provider and at
        // most 200 m worse: 250 against 100 (delta 150) passes, 350 against 100 (delta 250) fails.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }

    /**
     * A fix is dropped when its latitude and its longitude both exactly equal the current one. With no
     * current location, every fix passes.
     */
    private boolean isNewLocation(Location newLocation) {
        return overrideLocation == null ||
                !((newLocation.getLatitude() == overrideLocation.latitude()) && (newLocation.getLongitude() == overrideLocation.longitude()));
    }

    /**
     * Null-tolerant equality: two null provider names count as the same provider.
     */
    private boolean equalProviders(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }

        return provider1.equals(provider2);
    }

    /**
     * Synchronized because fused callbacks and the last-location success listener both reach it; a
     * fix is stored only if it differs from the current coordinates and beats lastLocation.
     */
    private synchronized void onLocationReceived(Location location) {
        if (location != null && isNewLocation(location)) {
            if (isBetterLocation(location, lastLocation)) {
                saveLocation(location);

                // toGeoPoint reads overrideLocation, which saveLocation has just replaced, so the
                // installation receives this fix's coordinates.
                ParseInstallation pi = ParseInstallation.getCurrentInstallation();
                pi.put("location", toGeoPoint(overrideLocation));
                installationSaver.saveObject(ParseInstallation.getCurrentInstallation());
            } else {
                Logger.verbose(TAG, "Found a new location but wasn't better... " + location);
            }
        }
    }

    /**
     * Replaces lastLocation and overrideLocation together so the two stay in step, then publishes
     * the shared-model copy.
     */
    private synchronized void saveLocation(Location location) {
        Logger.verbose(TAG, "Saving a Location; latitude: " + location.getLatitude() + " longitude:" + location.getLongitude());
        lastLocation = location;
        overrideLocation = new LocationImpl.Builder().latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        this.locationSubject.onNext(overrideLocation);
    }

    @Override
    @SuppressLint("MissingPermission")
    public synchronized void initialize() {
        // With an override no client is created; start returns early in that case and stop acts
        // only after a successful start, so neither reaches the unset client.
        if (!hasOverride) {
            // fusedClient is assigned only here, so initialize has to run before start can request
            // updates.
            fusedClient = LocationServices.getFusedLocationProviderClient(context);

            if (isRunning()) {
                if (isConnected()) {
                    // The last known fix can be null; onLocationReceived ignores null.
                    this.fusedClient.getLastLocation().addOnSuccessListener(location -> this.onLocationReceived(location));
                }
            }
        }
    }

    @Override
    public void release() {
        try {
            // unregisterReceiver throws when the receiver was never registered, e.g. release
            // without an earlier reset; that is logged instead of propagated.
            context.unregisterReceiver(this.providerReceiver);
        } catch (Throwable e) {
            Logger.error(TAG, "Error when stopToggleBroadcast", new WrappedException(e));
        }
    }

    @Override
    public boolean isConnected() {
        if (!hasOverride) {
            // Only fine-location permission is checked; with an override no permission is needed
            // and the answer is true.
            return context != null && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } else {
            return true;
        }
    }

    @Override
    public Observable<com.misalia.shared.model.Location> getLocations() {
        return this.locationSubject;
    }

    @Override
    public boolean isRunning() {
        // True if either the GPS or the network provider is enabled; an override answers before
        // the system is asked.
        return hasOverride ||
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public com.misalia.shared.model.Location getCurrentLocation() {
        return overrideLocation;
    }

    @Override
    public void reset() {
        // Starts provider-change broadcasts to providerReceiver; release undoes it.
        context.registerReceiver(this.providerReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    @Override
    public Observable<Unit> getStatus() {
        return this.providerStatusSubject;
    }

    private FusedLocationProviderClient fusedClient;

    /**
     * Prevents registering the callback twice and lets stop skip when nothing was requested.
     */
    private boolean updatesStarted = false;

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void start() {
        // Does nothing while updates are active, with an override, or while providers or
        // permission are missing; a later call can try again.
        if (updatesStarted || hasOverride || !isRunning() || !isConnected()) {
            return;
        }

        fusedClient.requestLocationUpdates(locationRequest, locationCallback, null);
        updatesStarted = true;
        Logger.debug(TAG, "Location updates started!");
    }

    @Override
    public synchronized void stop() {
        // Removes the same callback object start registered, then clears the flag so start can
        // register again.
        if (updatesStarted) {
            fusedClient.removeLocationUpdates(locationCallback);
            updatesStarted = false;

            Logger.debug(TAG, "Location updates stopped.");
        }
    }
}
