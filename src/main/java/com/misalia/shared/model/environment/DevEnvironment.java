package com.misalia.shared.model.environment;

import app.platform.AppMode;
import com.misalia.shared.parse.ParseConst;

/**
 * Development environment. Keys and service addresses are read from system properties
 * (amp.aws.key, amp.aws.secret, amp.parse.applicationId, amp.parse.restApiKey, amp.parse.url,
 * amp.subscription.url, amp.ydl.url); a missing key is empty, the Parse address defaults to
 * ParseConst's and the other addresses to this machine.
 */
public class DevEnvironment implements Environment {
    static final String LOCAL = "http://localhost:8080";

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
        return System.getProperty("amp.parse.applicationId", "");
    }

    @Override
    public String parseRestApiKey() {
        return System.getProperty("amp.parse.restApiKey", "");
    }

    @Override
    public String parseBaseURL() {
        return System.getProperty("amp.parse.url", ParseConst.PARSE_URL_BASE);
    }

    @Override
    public String subscriptionServiceUrl() {
        return System.getProperty("amp.subscription.url", LOCAL + "/subscription");
    }

    @Override
    public String ydlURL() {
        return System.getProperty("amp.ydl.url", "ws://localhost:8080/ydl");
    }

    @Override
    public String partyMinimumAppVersion() {
        return "1.0.0";
    }

    @Override
    public String toString() {
        return "DevEnvironment";
    }
}
