package com.misalia.android.party;

import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.hotspot.HotspotController;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.music.library.MusicLibraryProvider;

import app.client.main.offset.OffsetService;
import app.client.android.music.service.MusicServiceRegistry;
import lib.party.session.source.SongSource;

/** Injection helper for the {@link AndroidPartyFacade}. */
public final class PlayerFieldInjector {

    /**
     * Set the filesProvider value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setFilesProvider(AndroidPartyFacade instance, PartyFilesProvider value) {
        // Writes the PartyFilesProvider into the sessionController field.
        instance.sessionController = value;
    }

    /**
     * Set the playlistCache value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setPlaylistCache(AndroidPartyFacade instance, HotspotController value) {
        // Writes the HotspotController into the connectionController field.
        instance.connectionController = value;
    }

    /**
     * Set the songSource value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setSongSource(AndroidPartyFacade instance, SongSource value) {
        // Writes the SongSource into the networkMonitor field.
        instance.networkMonitor = value;
    }

    /**
     * Set the trackLoader value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setTrackLoader(AndroidPartyFacade instance, MusicLibraryProvider value) {
        // Writes the MusicLibraryProvider into the cloudConfigurer field.
        instance.cloudConfigurer = value;
    }

    /**
     * Set the networkMonitor value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setNetworkMonitor(AndroidPartyFacade instance, NetworkConnection value) {
        // Writes the NetworkConnection into the pollingTimer field.
        instance.pollingTimer = value;
    }

    /**
     * Set the analytics value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setAnalytics(AndroidPartyFacade instance, MusicServiceRegistry value) {
        // Writes the MusicServiceRegistry into the searchClient field.
        instance.searchClient = value;
    }

    /**
     * Set the playbackStarter value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setPlaybackStarter(AndroidPartyFacade instance, OffsetService value) {
        // Writes the OffsetService into the playerRegistry field.
        instance.playerRegistry = value;
    }

    /**
     * Set the focusObserver value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setFocusObserver(AndroidPartyFacade instance, PaywallGate value) {
        // Writes the PaywallGate into the viewController field.
        instance.viewController = value;
    }

    /**
     * Set the uiRefresher value.
     *
     * @param instance instance
     * @param value value
     */
    public static void setUiRefresher(AndroidPartyFacade instance, AppSessionState value) {
        // Writes the AppSessionState into the clientEventHandler field.
        instance.clientEventHandler = value;
    }

}
