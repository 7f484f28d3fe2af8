package com.misalia.android.party;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.hotspot.HotspotController;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.music.library.MusicLibraryProvider;

import app.client.main.offset.OffsetService;
import app.client.android.music.service.MusicServiceRegistry;
import app.connection.InternetStatusSource;

/** Injection helper for the {@link AndroidPartyFacade}. */
public final class PlayerFieldInjector {

    /**
     * Set the filesProvider value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setFilesProvider(AndroidPartyFacade instance, PartyFilesProvider value) {
        // Writes the PartyFilesProvider into the partyFileObserver field.
        instance.partyFileObserver = value;
    }

    /**
     * Set the playlistCache value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setPlaylistCache(AndroidPartyFacade instance, HotspotController value) {
        // Writes the HotspotController into the hotspotController field.
        instance.hotspotController = value;
    }

    /**
     * Set the songSource value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setSongSource(AndroidPartyFacade instance, InternetStatusSource value) {
        // Writes the InternetStatusSource into the internetStatus field.
        instance.internetStatus = value;
    }

    /**
     * Set the trackLoader value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setTrackLoader(AndroidPartyFacade instance, MusicLibraryProvider value) {
        // Writes the MusicLibraryProvider into the musicLibraryCache field.
        instance.musicLibraryCache = value;
    }

    /**
     * Set the networkMonitor value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setNetworkMonitor(AndroidPartyFacade instance, NetworkConnection value) {
        // Writes the NetworkConnection into the networkConnection field.
        instance.networkConnection = value;
    }

    /**
     * Set the analytics value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setAnalytics(AndroidPartyFacade instance, MusicServiceRegistry value) {
        // Writes the MusicServiceRegistry into the musicServiceRegistry field.
        instance.musicServiceRegistry = value;
    }

    /**
     * Set the playbackStarter value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setPlaybackStarter(AndroidPartyFacade instance, OffsetService value) {
        // Writes the OffsetService into the syncService field.
        instance.syncService = value;
    }

    /**
     * Set the focusObserver value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setFocusObserver(AndroidPartyFacade instance, PaywallGate value) {
        // Writes the PaywallGate into the checkPaywall field.
        instance.checkPaywall = value;
    }

    /**
     * Set the uiRefresher value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setUiRefresher(AndroidPartyFacade instance, AppSessionState value) {
        // Writes the AppSessionState into the emptyReason field.
        instance.emptyReason = value;
    }

}
