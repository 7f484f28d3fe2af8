/*
 * Shows nearby parties in a list and can auto-join when exactly one is found. start builds a fresh
 * PartyDiscovery, subscribes to found and lost device events on the main thread, creates the list
 * adapter, and starts both the scanner and the discovery client. stop tears all of that down. The
 * started flag makes repeated start or stop calls do nothing. The hosting activity supplies the
 * first-launch flag, the callback for a chosen party and the location state, and it cancels the
 * timer when leaving.
 */
package com.misalia.android.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.MusicSource;
import com.misalia.android.device.NearbyScanner;
import com.misalia.android.device.PermissionListener;
import com.misalia.android.state.location.LocationStatus;
import com.misalia.core.discovery.PartyClient;
import com.misalia.core.discovery.PartyDiscovery;
import com.misalia.shared.party.PartyService;
import com.dralanor.scratch.core.subscription.SubscriptionList;
import com.dralanor.scratch.core.thread.Schedulers;
import com.dralanor.scratch.core.timer.ScheduledTask;
import com.dralanor.scratch.core.timer.TaskScheduler;

public class HostDialog extends LinearLayout {

    @InjectView(R.id.lvNearbyDevices)
    ListView lvNearbyDevices;

    NearbyDevicesAdapter nearbyAdapter;

    PartyClient partyClient;
    PermissionListener permissionListener;
    NearbyScanner deviceDiscovery;
    LocationStatus locationStatus;
    PartyService partyMonitor;
    MusicSource partyHost;
    TaskScheduler scheduler;

    HostDialogCallback hostDialogCallback;
    boolean canAutoJoin;
    /**
     * Created anew on each start, then cancelled and set to null on stop.
     */
    SubscriptionList subscriptions;
    private Context context;
    /**
     * Holds the single pending auto-join task. checkAutoJoin replaces it and cancelRadarTimer
     * drops it.
     */
    private ScheduledTask radarTimer;
    /**
     * Cleared by the first auto-join, so only one is scheduled per setFirstLaunch(true).
     */
    private boolean firstLaunch;

    private PartyDiscovery discoveryClient;

    public HostDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HostDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HostDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public HostDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skipped in the layout editor, where neither view binding nor component injection runs.
        if (!isInEditMode()) {
            ButterKnife.inject(this);

            AmpApplication applicationContext = (AmpApplication) getContext().getApplicationContext();
            AmpApplication.getComponent().inject(this);
        }
    }

    private void startDiscovery() {
        subscriptions = new SubscriptionList();
        // Turns auto-join back on for each new discovery session, undoing an earlier
        // setCanAutoJoin(false).
        canAutoJoin = true;

        discoveryClient = new PartyDiscovery(partyClient);
        subscriptions.add(discoveryClient.devicesFound().subscribe(new DevicesFoundCallback(this), Schedulers.mainThread()));

        subscriptions.add(discoveryClient.devicesLost().subscribe(new DevicesLostCallback(this), Schedulers.mainThread()));

        NearbyItemListener nearbyItemListener = new NearbyItemListener(this);
        nearbyAdapter = new NearbyDevicesAdapter(getContext(), 2130903109, nearbyItemListener);
        lvNearbyDevices.setAdapter(nearbyAdapter);

        deviceDiscovery.start();
        discoveryClient.start();
    }

    public void checkAutoJoin() {
        // The count excludes the adapter header. For example, a header plus one party gives
        // getCount 2 and a nearby count of 1, which schedules AutoJoinTask after 1000 ms after
        // cancelling any earlier task.
        if (firstLaunch && getNearbyCount() == 1) {
            // Auto join to only party!
            firstLaunch = false;
            if (radarTimer != null) {
                radarTimer.cancel();
                radarTimer = null;
            }
            radarTimer = scheduler.newTask();
            radarTimer.schedule(new AutoJoinTask(this), 1000L);
        }
    }

    /**
     * Guards start and stop, so that onResumed can call start on every resume without rebuilding
     * discovery.
     */
    private boolean started = false;
    public void start() {
        if (!started) {
            Log.v(HostDialog.class.getSimpleName(), "Starting HostDialog...");
            startDiscovery();
            started = true;
            Log.v(HostDialog.class.getSimpleName(), "HostDialog started!");
        }
    }

    public void stop() {
        if (started) {
            Log.v(HostDialog.class.getSimpleName(), "Stopping HostDialog...");
            // Teardown exceptions are swallowed, so started is still reset and a later start can
            // rebuild everything.
            try {
                if (discoveryClient != null) {
                    discoveryClient.stop();
                    discoveryClient = null;
                }

                if (nearbyAdapter != null) {
                    nearbyAdapter.clear();
                    nearbyAdapter = null;
                }

                if (subscriptions != null) {
                    subscriptions.cancel();
                    subscriptions = null;
                }

                if (deviceDiscovery != null) {
                    // The scanner is stopped but kept, because startDiscovery starts this same
                    // instance again rather than creating a new one.
                    deviceDiscovery.stop();
                }
            } catch (Exception e) {
            }
            started = false;
            Log.v(HostDialog.class.getSimpleName(), "HostDialog stopped!");
        }
    }

    public void setHostDialogCallback(HostDialogCallback hostDialogCallback) {
        this.hostDialogCallback = hostDialogCallback;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void setCanAutoJoin(boolean canAutoJoin) {
        this.canAutoJoin = canAutoJoin;
    }

    public int getNearbyCount() {
        // Returns 0 before start and after stop, when no adapter exists.
        if (nearbyAdapter == null) {
            return 0;
        }
        return nearbyAdapter.hasHeader() ? nearbyAdapter.getCount() - 1 :
                nearbyAdapter.getCount();
    }

    public void cancelRadarTimer() {
        if (radarTimer != null) {
            radarTimer.cancel();
            radarTimer = null;
        }
    }

    public void setLocationEnabled(boolean locationEnabled) {
        // Has no effect while stopped, because no adapter exists then.
        if (nearbyAdapter != null) {
            if (locationEnabled) {
                nearbyAdapter.onLocationEnabled();
            } else {
                nearbyAdapter.onLocationDisabled();
            }
        }
    }

    public void clearFirstLaunchListener() {
        // Forwards to the injected permission listener, if one is set.
        if (permissionListener != null) {
            permissionListener.notifyGranted();
        }
    }
}
