/*
 * Horizontal carousel that lists nearby parties and hotspots, keeps a card centered with padding
 * and snapping, and reports choices to a HostDialogListener. start builds the adapter, subscribes
 * to party discovery and connection-type changes, starts discovery on BackgroundExecutor, then
 * begins hotspot monitoring. stop undoes this and returns a Future completed once discovery has
 * stopped. Discovery updates also drive auto-join: when auto-join is allowed and a single party is
 * the only item, a timer selects it. The started flag keeps repeated start or stop calls from
 * repeating setup or teardown.
 */
package com.misalia.android.ui.home;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.api.discovery.HotspotController;
import com.misalia.android.common.AppPreferences;
import com.misalia.android.common.util.BackgroundExecutor;
import com.misalia.android.party.controller.PartyController;
import com.misalia.android.party.hotspot.HotspotInfo;
import com.misalia.android.party.hotspot.HotspotManager;
import com.misalia.android.service.AmpMeConnectivityServiceImpl;
import com.misalia.android.ui.view.NpaLinearLayoutManager;
import com.misalia.core.discovery.PartyDiscoveryService;
import com.misalia.shared.ServiceLocator;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.httpheader.HttpHeaderProvider;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.monads.FunctionalList;
import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.Maybe;
import com.misalia.shared.monads.Promise;
import com.misalia.shared.monads.Unit;
import com.dralanor.scratch.core.c.c;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.t;

public class HostDialog extends LinearLayout {

    HttpHeaderProvider httpHeaderProvider;
    AppPreferences appPreferences;
    PartyDiscoveryService partyDiscovery;
    HotspotController hotspotManager;
    PartyController partyManager;
    HotspotManager hotspotService;
    AmpMeConnectivityServiceImpl connectivityService;
    /**
     * Set by startMonitoring and cleared by stopMonitoring; both are synchronized, so checks and
     * updates of this field do not interleave.
     */
    com.dralanor.scratch.core.event.a_2 hotspotSubscription;

    /**
     * Recreated on each start and holds the discovery and connection-type subscriptions; stop
     * calls a() on it and drops it.
     */
    private com.dralanor.scratch.core.event.e discoverySubscription;

    @InjectView(R.id.recycler_view)
    RecyclerView lvNearbyDevices;

    private NearbyPartiesAdapter partyAdapter;
    private HostDialogListener listener;
    private SCRATCHConnectivityService.ConnectionType connectionType;
    /**
     * Non-null from arming until cancelAutoJoin, the only place that clears it; maybeAutoJoin arms
     * a timer only while this is null.
     */
    private c autoJoinTimer;

    private boolean started = false;
    private final SnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Defaults to false, so nothing is auto-joined until setCanAutoJoin(true).
     */
    private boolean canAutoJoin = false;
    private Context context;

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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // Skipped in edit mode, so the layout preview renders without view or app-component
            // injection.
            ButterKnife.inject(this);
            AmpApplication.getAppComponent().inject(this);
        }
    }

    private void setUpAdapter() {
        discoverySubscription = new com.dralanor.scratch.core.event.e();

        // A new adapter per start, so items shown before a stop are not carried over. A party tap
        // cancels any pending auto-join before notifying, so the manual choice wins.
        partyAdapter = new NearbyPartiesAdapter(hotspot -> {
            if (listener != null) {
                listener.onHotspotSelected(hotspot);
            }
        }, discoveredParty -> {
            if (listener != null) {
                cancelAutoJoin();
                listener.onPartySelected(discoveredParty, false);
            }
        });

        lvNearbyDevices.setAdapter(partyAdapter);

        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        lvNearbyDevices.setLayoutManager(layoutManager);

        // Set horizontal padding based on item width
        int screenWidth = getWindowSize().x;
        int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.home_party_card_width) + 2 * context.getResources().getDimensionPixelSize(R.dimen.home_party_card_padding);
        // A 1080-pixel screen and a 280-pixel card with 10-pixel padding on each side give
        // itemWidth 300 and padding 540 - 150 = 390, so the first and last cards can sit centered;
        // both halves use integer division.
        int horizontalPadding = screenWidth / 2 - itemWidth / 2; // Compensate half of the width of the item
        lvNearbyDevices.setPadding(horizontalPadding,
                lvNearbyDevices.getPaddingTop(),
                horizontalPadding,
                lvNearbyDevices.getPaddingBottom());

        // LinearSnapHelper settles scrolling on the card nearest the center, matching the padding
        // set above.
        snapHelper.attachToRecyclerView(lvNearbyDevices);

        // The adapter gets the parties first, so getPartyCount in the eligibility callback and in
        // maybeAutoJoin reads the new list.
        discoverySubscription.a(partyDiscovery.observeParties().b((strategy, party) -> {
            partyAdapter.setParties(party);

            if (listener != null) {
                listener.onAutoJoinEligible(getPartyCount() > 0);
            }

            maybeAutoJoin();
        }, t.a()));

        // Read before subscribing, so only an actual change of type restarts discovery.
        connectionType = connectivityService.getConnectionType();

        discoverySubscription.a(connectivityService.observeConnectionType().b((strategy, newConnectionType) -> {
            if (connectionType != newConnectionType) {
                connectionType = newConnectionType;
                // Stop and start run together on BackgroundExecutor, in that order, whenever the
                // connection type changes.
                BackgroundExecutor.execute(() -> {
                    partyDiscovery.stopDiscovery();
                    partyDiscovery.startDiscovery();
                });
            }
        }, t.a()));

        BackgroundExecutor.execute(() -> partyDiscovery.startDiscovery());
    }

    /**
     * Arms a timer only when auto-join is allowed, the single item shown is a party and no timer
     * exists yet; one party plus one hotspot gives total 2 and does nothing. The callback rechecks
     * these counts and the allowance after the 2000 delay. The field is not cleared when the timer
     * fires, so no new timer is armed until cancelAutoJoin.
     */
    private void maybeAutoJoin() {
        if (canAutoJoin && getTotalCount() == 1 && getPartyCount() == 1 && autoJoinTimer == null) {
            autoJoinTimer = ServiceLocator.getInstance().get(c.a_2.class)
                    .a();
            autoJoinTimer.a(() -> {
                FunctionalList<DiscoveredParty> parties = partyAdapter.getParties();
                if (canAutoJoin && parties.size() == 1 && getTotalCount() == 1) {
                    DiscoveredParty party = parties.get(0);
                    if (party != null) {
                        if (listener != null) {
                            AnalyticsTracker.getInstance().trackAutoJoin(party.getId());
                            listener.onPartySelected(party, true);
                        }
                    }
                }
            }, 2000L);
        }
    }

    /**
     * Setup runs before started is set, and hotspot monitoring begins only after it.
     */
    public void start() {
        if (!started) {
            com.dralanor.scratch.core.logging.a_2.a("HostDialog", "Starting HostDialog...");
            setUpAdapter();
            started = true;
            com.dralanor.scratch.core.logging.a_2.a("HostDialog", "HostDialog started!");
            startMonitoring();

        }
    }

    /**
     * The returned future is completed on every path, including when the dialog was never started.
     * When discovery is stopped in the background, it is completed once that stop has run.
     */
    public Future<Unit> stop() {
        Promise<Unit> result = new Promise<>();
        boolean completedInBackground = false;

        if (started) {
            stopMonitoring();

            com.dralanor.scratch.core.logging.a_2.a("HostDialog", "Stopping HostDialog...");
            try {
                if (partyDiscovery != null) {
                    // Copied into a local so the background task stops the service held at this
                    // moment.
                    final PartyDiscoveryService partyDiscovery = this.partyDiscovery;
                    BackgroundExecutor.execute(() -> {
                        partyDiscovery.stopDiscovery();
                        result.complete(Unit.INSTANCE);
                    });
                    // Set only after execute returns; if execute throws, this stays false and the
                    // promise is completed directly below.
                    completedInBackground = true;
                }

                if (discoverySubscription != null) {
                    discoverySubscription.a();
                    discoverySubscription = null;
                }
            } catch (Exception ex) {
                // Continue on..
            }
            started = false;
            com.dralanor.scratch.core.logging.a_2.a("HostDialog", "HostDialog stopped!");
        }

        if (!completedInBackground) {
            result.complete(Unit.INSTANCE);
        }
        // Runs whether or not the dialog was started, cancelling any pending auto-join timer.
        cancelAutoJoin();

        return result;
    }

    public void setHostDialogCallback(HostDialogListener listener) {
        this.listener = listener;
    }

    public void setCanAutoJoin(boolean canAutoJoin) {
        this.canAutoJoin = canAutoJoin;
    }

    /**
     * Parties plus hotspots, or 0 before the first start creates the adapter.
     */
    public int getTotalCount() {
        return partyAdapter != null ? partyAdapter.getPartyCount() + partyAdapter.getHotspotCount() : 0;
    }

    public int getPartyCount() {
        return partyAdapter != null ? partyAdapter.getPartyCount() : 0;
    }

    public FunctionalList<DiscoveredParty> getParties() {
        return partyAdapter != null ? partyAdapter.getParties() : FunctionalList.empty();
    }

    //region Auto Join

    private void cancelAutoJoin() {
        if (autoJoinTimer != null) {
            autoJoinTimer.a();
            autoJoinTimer = null;
        }
    }

    //endregion

    public void setHotspotLoading(Maybe<HotspotInfo> hotspot) {
        // partyAdapter is created by start, so this and setPartyLoading need start to have run
        // first.
        partyAdapter.setHotspotLoading(hotspot);
    }

    public void setPartyLoading(Maybe<DiscoveredParty> party) {
        partyAdapter.setPartyLoading(party);
    }

    public void refresh() {
        if (partyManager != null) {
            partyManager.refresh();
        }
    }

    /**
     * start runs only once the stop future succeeds, so discovery is started again after the
     * previous stopDiscovery has run.
     */
    public void restart() {
        stop().onSuccess(unit -> {
            start();
        });
    }

    //region Hotspot

    private synchronized void startMonitoring() {
        // While a hotspot is current, any existing hotspot subscription is dropped and none is
        // made; otherwise one is made only if none exists.
        if (hotspotService.getCurrentHotspot().isPresent()) {
            stopMonitoring();
            // Already using hotspot, don't listen
            return;
        }

        if (hotspotSubscription == null) {
            hotspotSubscription = hotspotService.observeHotspots().b((strategy, hotspots) -> {
                // Hotspots go to the same adapter as parties; onPartiesAvailable reports only
                // whether any hotspot exists, with null or empty meaning false.
                partyAdapter.setHotspots(hotspots);

                if (listener != null) {
                    listener.onPartiesAvailable(hotspots != null && hotspots.size() > 0);
                }

            }, t.a());
        }
    }

    private synchronized void stopMonitoring() {
        if (hotspotSubscription != null) {
            hotspotSubscription.a();
            hotspotSubscription = null;
        }
    }

    //endregion

    private Point getWindowSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * onPartySelected gets true only from the auto-join timer and false from taps;
     * onAutoJoinEligible reports after each discovery update whether any party is listed.
     */
    public interface HostDialogListener {
        void onHotspotSelected(HotspotInfo hotspot);

        void onPartySelected(DiscoveredParty party, boolean isAutoJoin);

        void onPartiesAvailable(boolean available);

        void onAutoJoinEligible(boolean eligible);
    }
}
