/*
 * Forwards AnalyticsService calls to a Mixpanel instance and turns property maps into JSONObjects.
 * Super properties are mirrored onto the people profile, so each registered value appears on later
 * events and on the user's profile. Push handling starts only inside identify, and only when the
 * constructor was given a non-empty sender id.
 */
package com.misalia.android.core;

import android.content.Context;

import com.misalia.shared.analytics.AnalyticsService;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.OnMixpanelUpdatesReceivedListener;

import java.util.Map;

import org.json.JSONObject;

public class AndroidMixPanelAnalytics implements AnalyticsService {

    MixpanelAPI mixPanel;
    private String googleSenderId;

    public AndroidMixPanelAnalytics(Context context, String token) {
        // With no sender id, identify never starts push handling.
        this(context, token, null);
    }

    public AndroidMixPanelAnalytics(Context context, String token, String googleSenderId) {
        mixPanel = MixpanelAPI.getInstance(context, token);
        this.googleSenderId = googleSenderId;

        // Whenever people updates arrive, any available experiment is joined at once.
        mixPanel.getPeople().addOnMixpanelUpdatesReceivedListener(new OnMixpanelUpdatesReceivedListener() {
            @Override
            public void onMixpanelUpdatesReceived() {
                mixPanel.getPeople().joinExperimentIfAvailable();
            }
        });
    }

    @Override
    public void registerSuperProperties(Map<String, ?> properties) {
        JSONObject mixPanelObject = new JSONObject(properties);

        mixPanel.registerSuperProperties(mixPanelObject);
        mixPanel.getPeople().set(mixPanelObject);
    }

    @Override
    public void unregisterSuperProperty(String key) {
        mixPanel.unregisterSuperProperty(key);
        // Removed from the profile as well as from the super properties, matching
        // registerSuperProperties.
        mixPanel.getPeople().unset(key);
    }

    @Override
    public void track(String event) {
        // Sends the event with an empty properties object.
        mixPanel.track(event, new JSONObject());
    }

    @Override
    public void track(String event, Map<String, ?> properties) {
        mixPanel.track(event, new JSONObject(properties));
    }

    @Override
    public void identify(String userId) {
        mixPanel.identify(userId);
        mixPanel.getPeople().identify(userId);

        if (googleSenderId != null && !googleSenderId.isEmpty()) {
            mixPanel.getPeople().initPushHandling(googleSenderId);
        }
    }

    @Override
    public void incrementForUser(String property) {
        // Adds exactly one to the profile property on each call.
        mixPanel.getPeople().increment(property, 1);
    }

    @Override
    public void trackOnceForUser(Map<String, ?> properties) {
        JSONObject mixPanelObject = new JSONObject(properties);

        // setOnce leaves properties already present on the profile unchanged.
        mixPanel.getPeople().setOnce(mixPanelObject);
    }
}
