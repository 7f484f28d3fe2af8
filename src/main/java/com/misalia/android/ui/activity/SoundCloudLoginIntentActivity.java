/*
 * Finishes a SoundCloud login that arrives as a redirect intent. The token is read from the URI
 * fragment and passed to the injected AndroidAuthManager, and the activity finishes when the login
 * completes. Intents are handled on activation and again in onNewIntent. A pending login is
 * cancelled before a new one starts and when subscriptions are cleared.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import javax.inject.Inject;

import com.misalia.android.AmpApplication;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.listeners.Cancellable;

import app.tracking.MusicProvider;
import app.analytics.AnalyticsReporter;
import app.async.Try;
import app.async.Option;

public class SoundCloudLoginIntentActivity extends AmpBaseActivity {

    @Inject AndroidAuthManager loginManager;

    /**
     * Handle of the login in flight, or null; only one is kept at a time.
     */
    private Cancellable loginSubscription;

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    protected void clearSubscriptions() {
        super.clearSubscriptions();
        cancelPendingLogin();
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        handleLoginIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLoginIntent(intent);
    }

    private void handleLoginIntent(Intent intent){
        Uri uri = intent.getData();
        if (uri != null) {
            // Logs only the scheme and host, so the fragment that carries the token stays out of
            // the log.
            Logger.debug("SCLoginIntentActivity", "Received uri " + uri.getScheme() + "://" + uri.getHost());
            // The access token comes in the fragment, parse it as a query
            uri = Uri.parse(
                    "?" + uri.getFragment());

            if (uri != null) {
                // Example: the fragment access_token=abc&state=x becomes
                // ?access_token=abc&state=x, which yields abc; a missing fragment gives ?null, and
                // no token is found.
                String accessToken = uri.getQueryParameter("access_token");

                if (accessToken != null) {
                    loginWithSoundCloud(accessToken);
                    return;
                }
            }

            // Reached when the URI has no token; an intent without data is ignored and leaves the
            // activity open.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Success and failure both finish without setting a result; only success reports the user's
     * id, email and plan.
     */
    private void onSoundCloudLoginResult(Try<MusicServiceUser> result){
        if (result.isSuccess()) {
            MusicServiceUser user = result.get();

            AnalyticsReporter.getInstance().reportLoginDone(
                    MusicProvider.SOUNDCLOUD,
                    Option.some(user.id()),
                    Option.some(user.email()),
                    Option.none(),
                    Option.none(),
                    Option.none(),
                    user.servicePlan()
            );

            finish();
        } else {
            finish();
        }
    }

    private void loginWithSoundCloud(String accessToken) {
        cancelPendingLogin();

        // If no SoundCloud service is found, no login starts and the activity stays open.
        MusicService soundcloud = getMusicService(MusicService.Type.SOUNDCLOUD.getName());
        if (soundcloud != null) {
            loginSubscription = loginManager.loginWithToken(
                    soundcloud,
                    accessToken
            )
                    .addCompletionListener(result -> onSoundCloudLoginResult(result));
        }
    }

    private void cancelPendingLogin() {
        if (loginSubscription != null) {
            loginSubscription.cancel();
            loginSubscription = null;
        }
    }
}
