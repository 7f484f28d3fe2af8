/*
 * Fetches the install referrer each time track is called. track opens an asynchronous connection
 * to the Play Store referrer service. The setup callback then reads the referrer details, copies
 * every field into a Google Ads attribution, hands it to AnalyticsReporter and closes the
 * connection.
 */
package com.misalia.android.referrer;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.misalia.shared.model.platform.GoogleAdsAttributionImpl;

import app.analytics.AnalyticsReporter;

/**
 * Reads the Play Store install referrer and reports it as the Google Ads attribution;
 * AnalyticsReporter sends it once per install.
 */
public class InstallReferrerTracker implements InstallReferrerStateListener {
    private final InstallReferrerClient client;

    public InstallReferrerTracker(Context context) {
        client = InstallReferrerClient.newBuilder(context).build();
    }

    public void track() {
        client.startConnection(this);
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Any other response code skips the read, but the connection is still closed below.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                ReferrerDetails details = client.getInstallReferrer();
                AnalyticsReporter.getInstance().reportGoogleAdsAttribution(new GoogleAdsAttributionImpl.Builder()
                        .installReferrer(details.getInstallReferrer())
                        .referrerClickTimestampSeconds(details.getReferrerClickTimestampSeconds())
                        .installBeginTimestampSeconds(details.getInstallBeginTimestampSeconds())
                        .googlePlayInstantParam(details.getGooglePlayInstantParam())
                        .referrerClickTimestampServerSeconds(details.getReferrerClickTimestampServerSeconds())
                        .installBeginTimestampServerSeconds(details.getInstallBeginTimestampServerSeconds())
                        .installVersion(details.getInstallVersion())
                        .build());
            } catch (RemoteException e) {
                // No referrer this time; the next launch tries again.
            }
        }
        // Reached after a successful report, after a RemoteException and after a non-OK code, so
        // each track call ends its own connection here.
        client.endConnection();
    }

    /**
     * A lost connection is ignored: no reconnect is attempted, and another read needs another
     * track call.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
