/*
 * Completes a login that returns to the app as a URI. The access_token query parameter is taken
 * from the launch intent or a new intent and passed to the auth manager. The result decides
 * whether the screen closes at once or first shows an upsell dialog. Only one login is pending at
 * a time: a new token cancels the previous one, and clearing subscriptions cancels it too. An
 * account without the PREMIUM plan is reported, then logged out again.
 */
package com.misalia.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.misalia.android.AmpApplication;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.v1.OverlayItem;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;

import app.analytics.AnalyticsReporter;
import app.tracking.MusicProvider;
import app.async.Try;
import app.async.Option;

import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.logging.Logger;

public class DeezerLoginIntentActivity extends AmpBaseActivity {

    AndroidAuthManager loginService;

    /**
     * Holds the login in flight, or null. It is replaced in loginWithToken and cleared in
     * cancelPendingLogin.
     */
    private Cancellable pendingLogin;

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

    private void handleLoginIntent(Intent intent) {
        Uri uri = intent.getData();
        // An intent without data is ignored and the screen stays open.
        if (uri != null) {
            // The query is stripped before logging, so the token never reaches the log line.
            Logger.debug("SCLoginIntentActivity", "Received uri " + uri.buildUpon().clearQuery().build());
            String token = uri.getQueryParameter("access_token");
            if (token != null) {
                // A URI without the token cancels and closes the screen instead.
                loginWithToken(token);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void loginWithToken(String token) {
        cancelPendingLogin();
        final MusicService musicService = getMusicService(MusicService.Type.DEEZER.getName());
        // If no matching music service is found, no login starts and the screen stays open.
        if (musicService != null) {
            pendingLogin = loginService.loginWithToken(musicService, token)
                    .onComplete((result) -> onLoginResult(musicService, result));
        }
    }

    private void cancelPendingLogin() {
        if (pendingLogin != null) {
            pendingLogin.cancel();
            pendingLogin = null;
        }
    }

    private void onLoginResult(MusicService musicService, Try<MusicServiceUser> result) {
        if (result.isSuccess()) {
            final MusicServiceUser user = result.get();

            AnalyticsReporter.getInstance().reportLoginDone(
                    MusicProvider.DEEZER,
                    Option.some(user.id()),
                    Option.none(),
                    Option.none(),
                    Option.none(),
                    Option.none(),
                    user.servicePlan()
            );

            // A non-premium account is logged out right after the login report. The dialog is
            // posted to the UI thread, and the screen finishes when the dialog is dismissed.
            if (user.servicePlan() != ServicePlan.PREMIUM) {
                loginService.logout(musicService.type());
                runOnUiThread(this::showUpsellDialog);
            } else {
                finish();
            }

        } else {
            // A failed login just closes the screen.
            finish();
        }
    }

    private void showUpsellDialog() {
        final OverlayDialog dialog = OverlayDialog.createDeezerPremiumRequired(this);
        dialog.showAsync(this::onDialogDismissed);
        dialog.canShow();
    }

    private void onDialogDismissed(OverlayItem overlayItem) {
        finish();
    }
}
