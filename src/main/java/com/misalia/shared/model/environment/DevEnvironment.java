package com.misalia.shared.model.environment;

import app.platform.AppMode;

/**
 * Development environment. Keys and service addresses are read from system properties
 * (amp.aws.key, amp.aws.secret, amp.parse.applicationId, amp.parse.restApiKey, amp.parse.url,
 * amp.subscription.url, amp.ydl.url, amp.parse.liveQueryUrl, amp.url.NAME for the pages named in
 * page()); the Parse keys default to those of the local server (stubs/server/start), a missing
 * AWS key is empty, and the addresses default to this machine.
 */
public class DevEnvironment implements Environment {
    static final String LOCAL = "http://127.0.0.1:8080";

    @Override
    public AppMode application() {
        return AppMode.AMPME;
    }

    @Override
    public boolean isProduction() {
        return false;
    }

    @Override
    public boolean configurationOverridesAllowed() {
        return true;
    }

    @Override
    public String awsKey() {
        return System.getProperty("amp.aws.key", "");
    }

    @Override
    public String awsSecret() {
        return System.getProperty("amp.aws.secret", "");
    }

    @Override
    public String parseApplicationId() {
        return System.getProperty("amp.parse.applicationId", "amp-local");
    }

    @Override
    public String parseRestApiKey() {
        return System.getProperty("amp.parse.restApiKey", "amp-local-rest");
    }

    @Override
    public String parseBaseURL() {
        return System.getProperty("amp.parse.url", LOCAL + "/parse");
    }

    @Override
    public String subscriptionServiceUrl() {
        return System.getProperty("amp.subscription.url", LOCAL + "/subscription");
    }

    @Override
    public String ydlURL() {
        return System.getProperty("amp.ydl.url", "ws://127.0.0.1:8080/ydl");
    }

    @Override
    public String partyMinimumAppVersion() {
        return "1.0.0";
    }

    @Override
    public String parseLiveQueryURL() {
        return System.getProperty("amp.parse.liveQueryUrl", "ws://127.0.0.1:8080/parse");
    }

    @Override
    public String termsUrl() {
        return page("terms");
    }

    @Override
    public String privacyUrl() {
        return page("privacy");
    }

    @Override
    public String faqUrl() {
        return page("faq");
    }

    @Override
    public String copyrightUrl() {
        return page("copyright");
    }

    @Override
    public String openSourcesUrl() {
        return page("open-sources");
    }

    @Override
    public String securityUrl() {
        return page("security");
    }

    @Override
    public String userRightsUrl() {
        return page("user-rights");
    }

    @Override
    public String twitterAccountUrl() {
        return page("twitter");
    }

    @Override
    public String facebookAccountUrl() {
        return page("facebook");
    }

    @Override
    public String downloadUrl() {
        return page("download");
    }

    /**
     * Address of a web page: the amp.url.NAME system property, else LOCAL/NAME.
     */
    static String page(String name) {
        return System.getProperty("amp.url." + name, LOCAL + "/" + name);
    }

    @Override
    public String toString() {
        return "DevEnvironment";
    }
}
