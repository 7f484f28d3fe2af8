/*
 * Base for auth screens that records which part of the app opened them under the "SOURCE" extra.
 * It translates that AuthSource into the screen, share-source and tracking enums that subclasses
 * use. The two static helpers put the source into an intent or launcher so getAuthSource can read
 * it back, and getScreenKey goes through getScreen and getScreenMode, so all of them derive from
 * the same extra.
 */
package com.misalia.android.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.activity.BaseToolbarActivity;

import app.tracking.FlowScreen;
import app.tracking.NavigationScreen;
import app.tracking.ScreenName;
import app.tracking.ShareSource;

public abstract class BaseAuthActivity extends BaseToolbarActivity {

    public enum AuthSource {
        PROFILE,
        CHAT,
        SETTINGS,
        DIALOG,
        HOME
    }

    /**
     * SETTINGS and any value without its own case map to ScreenName.SETTINGS.
     */
    protected ScreenName getScreen() {
        switch (getScreenMode()) {
            case PROFILE:
                return ScreenName.PROFILE;
            case CHAT:
                return ScreenName.CHAT;
            case DIALOG:
                return ScreenName.DIALOG;
            case HOME:
                return ScreenName.HOME;
            default:
                return ScreenName.SETTINGS;
        }
    }

    /**
     * Derived from getScreen rather than from the source directly. For example, source DIALOG
     * gives NavigationScreen.DIALOG, then ScreenName.DIALOG, then ShareSource.DIALOG.
     */
    protected ShareSource getScreenKey() {
        ScreenName screen = getScreen();
        switch (screen) {
            case PROFILE:
                return ShareSource.PROFILE;
            case CHAT:
                return ShareSource.CHAT;
            case DIALOG:
                return ShareSource.DIALOG;
            case HOME:
                return ShareSource.HOME;
            default:
                return ShareSource.SETTINGS;
        }
    }

    protected NavigationScreen getScreenMode() {
        AuthSource source = getAuthSource();
        switch (source) {
            case PROFILE:
                return NavigationScreen.PROFILE;
            case CHAT:
                return NavigationScreen.CHAT;
            case DIALOG:
                return NavigationScreen.DIALOG;
            case HOME:
                return NavigationScreen.HOME;
            default:
                return NavigationScreen.SETTINGS;
        }
    }

    protected AuthSource getAuthSource() {
        Bundle extras = getIntent().getExtras();
        // When the intent has no extras at all the source defaults to HOME; otherwise the "SOURCE"
        // entry is cast straight to AuthSource.
        return extras != null ? (AuthSource) extras.getSerializable("SOURCE") : AuthSource.HOME;
    }

    /**
     * Each of the five sources has its own case here; ONBOARDING is returned only for a value
     * outside them.
     */
    protected FlowScreen getTrackingScreen() {
        AuthSource source = getAuthSource();
        switch (source) {
            case PROFILE:
                return FlowScreen.PROFILE;
            case CHAT:
                return FlowScreen.CHAT;
            case HOME:
                return FlowScreen.HOME;
            case DIALOG:
                return FlowScreen.DIALOG;
            case SETTINGS:
                return FlowScreen.SETTINGS;
            default:
                return FlowScreen.ONBOARDING;
        }
    }

    /**
     * Builds an app intent rather than a launcher tied to a calling activity; both helpers use the
     * same "SOURCE" key that getAuthSource reads.
     */
    protected static IntentBuilder createLauncher(Class<? extends BaseAuthActivity> aClass, AuthSource authSource) {
        return Navigator.newAppIntentBuilder(aClass).putSerializable("SOURCE", authSource);
    }

    protected static ActivityLauncher buildLauncher(Class<? extends BaseAuthActivity> aClass, Activity from, AuthSource source) {
        ActivityLauncher launcher = Navigator.newActivityLauncher(from, aClass);
        launcher.putSerializableExtra("SOURCE", source);
        return launcher;
    }
}
