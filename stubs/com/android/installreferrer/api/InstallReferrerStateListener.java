// Stand-in for Google Play's Install Referrer library (com.android.installreferrer, not served by
// the registries): the callback of InstallReferrerClient.startConnection.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
