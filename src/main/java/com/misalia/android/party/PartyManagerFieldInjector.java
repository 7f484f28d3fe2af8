/*
 * Assigns each package-private dependency field of AndroidPartyManager from outside its class, one
 * static setter per field. Each setter only writes the field, so methods that read networkMonitor,
 * deviceInfo, storage or hostServer need these set first.
 */
package com.misalia.android.party;

import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.common.AppSessionState;
import app.platform.PreferencesStore;
import app.client.main.offset.OffsetService;

public final class PartyManagerFieldInjector {
    public static void setPartyService(final AndroidPartyManager instance, final AndroidAuthManager partyService) {
        instance.partyService = partyService;
    }

    /**
     * networkMonitor decides offline mode when a host session is built.
     */
    public static void setNetworkMonitor(final AndroidPartyManager instance, final NetworkConnection networkMonitor) {
        instance.networkMonitor = networkMonitor;
    }

    /**
     * deviceInfo supplies the device id and name for payloads and device registration.
     */
    public static void setDeviceInfo(final AndroidPartyManager instance, final PreferencesStore deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    /**
     * storage is told when a party is left and is handed to each host session.
     */
    public static void setStorage(final AndroidPartyManager instance, final OffsetService storage) {
        instance.storage = storage;
    }

    /**
     * hostServer supplies the profile read by createPartyOnServer and hostProfile.
     */
    public static void setHostServer(final AndroidPartyManager instance, final ParseUserProvider hostServer) {
        instance.hostServer = hostServer;
    }

    public static void setAppSettings(final AndroidPartyManager instance, final AppSessionState appSettings) {
        instance.appSettings = appSettings;
    }
}
