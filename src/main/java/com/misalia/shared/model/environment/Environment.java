package com.misalia.shared.model.environment;

import app.platform.AppMode;

/**
 * Build-time settings of one backend environment: the application mode, the keys and the service
 * addresses that do not come from the online configuration.
 */
public interface Environment {
    AppMode application();

    boolean isProduction();

    /**
     * Whether locally stored configuration overrides may replace online values.
     */
    boolean configurationOverridesAllowed();

    String awsKey();

    String awsSecret();

    String parseApplicationId();

    String parseRestApiKey();

    String parseBaseURL();

    String subscriptionServiceUrl();

    String ydlURL();

    /**
     * Lowest app version that can join a party created with this environment.
     */
    String partyMinimumAppVersion();

    String parseLiveQueryURL();

    /**
     * Pages that the app only opens in a browser or web view.
     */
    String termsUrl();

    String privacyUrl();

    String faqUrl();

    String copyrightUrl();

    String openSourcesUrl();

    String securityUrl();

    String userRightsUrl();

    String twitterAccountUrl();

    String facebookAccountUrl();

    String downloadUrl();
}
