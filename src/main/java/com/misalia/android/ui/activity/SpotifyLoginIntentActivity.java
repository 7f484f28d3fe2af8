/*
 * Finishes a Spotify login from a redirect intent whose query carries access_token, refresh_token
 * and expires_in. The relative expiry is turned into an absolute time in milliseconds, and the
 * tokens go to the base class's musicServiceUsers. On success the plan decides the outcome: a
 * premium account finishes the activity, and any other account is logged out and shown a
 * premium-required dialog that finishes the activity when dismissed. A pending login is cancelled
 * before a new one starts and when subscriptions are cleared.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.misalia.android.ui.view.v1.OverlayItem;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.listeners.Cancellable;

import app.tracking.MusicProvider;
import app.analytics.AnalyticsReporter;
import app.async.Try;
import app.async.Option;

public class SpotifyLoginIntentActivity extends AmpBaseActivity {

    private Cancellable loginSubscription;

    /**
     * Unlike the SoundCloud login activity, nothing is injected here; musicServiceUsers comes from
     * the base class.
     */
    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
    }

    @Override
    protected void clearSubscriptions() {
        super.clearSubscriptions();
        cancelPendingLogin();
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        this.handleLoginIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleLoginIntent(intent);
    }

    private void handleLoginIntent(final Intent intent) {
        final Uri uri = intent.getData();
        if (uri != null) {
            // Logs only the scheme and host, so the tokens stay out of the log.
            Logger.debug("SPLoginIntentActivity", "Received uri " + uri.getScheme() + "://" + uri.getHost());

            String accessToken = uri.getQueryParameter("access_token");
            String refreshToken = uri.getQueryParameter("refresh_token");

            if (accessToken != null) {
                // Example: expires_in=3600 gives the current time plus 3,600,000 ms, which is an
                // absolute expiry time.
                long expireIn = Long.valueOf(uri.getQueryParameter("expires_in"));
                loginWithSpotify(accessToken,System.currentTimeMillis()+(expireIn*1000),refreshToken);
            } else {
                // Only a missing access_token cancels; a missing refresh_token is passed on as
                // null.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }


    private void onSpotifyLoginResult(final MusicService spotify, Try<MusicServiceUser> result){
        if (result.isSuccess()) {
            MusicServiceUser user = result.get();

            AnalyticsReporter.getInstance().reportLoginDone(
                    MusicProvider.SPOTIFY,
                    Option.some(user.id()),
                    Option.some(user.email()),
                    Option.none(),
                    Option.none(),
                    Option.none(),
                    user.servicePlan()
            );

            // The login is reported to analytics before this check, so non-premium logins are
            // counted too.
            if (user.servicePlan() != ServicePlan.PREMIUM) {
                // Non-premium accounts are logged out again
                musicServiceUsers.logout(spotify.type());

                // The dialog is posted with runOnUiThread so it is shown on the main thread,
                // whichever thread delivers the login result; the activity is not finished on this
                // path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPremiumDialog();
                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void onPremiumDialogDismissed(OverlayItem overlayItem) {
        finish();
    }

    private void showPremiumDialog() {
        final OverlayDialog dialog = OverlayDialog.createSpotifyPremiumRequired(this);

        // The dismissal callback is registered before canShow, so closing the dialog finishes the
        // activity.
        dialog.showAsync(item -> onPremiumDialogDismissed(item));

        dialog.canShow();
    }

    /**
     * expireIn holds the absolute expiry time in milliseconds, not a duration.
     */
    private void loginWithSpotify(String accessToken, Long expireIn,String refreshToken) {
        cancelPendingLogin();

        final MusicService spotify = getMusicService(MusicService.Type.SPOTIFY.getName());
        if (spotify != null) {
            loginSubscription = musicServiceUsers.loginWithTokenAndExpiry(
                    spotify,
                    accessToken,
                    expireIn,
                    refreshToken
            ).addCompletionListener(result -> {
                onSpotifyLoginResult(spotify, result);
            });
        }
    }

    private void cancelPendingLogin() {
        if (loginSubscription != null) {
            loginSubscription.cancel();
            loginSubscription = null;
        }
    }
}
