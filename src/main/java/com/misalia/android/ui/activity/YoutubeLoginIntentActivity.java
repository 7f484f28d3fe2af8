/*
 * Signs the user in with Google for YouTube access and returns the account to the caller. Each
 * activation signs out the cached account and launches the Google sign-in screen, whose result
 * comes back in onActivityResult. Failures are sorted by status code, with one retry for an
 * internal error. A signed-in account is then sent to musicServiceUsers, and when that backend
 * login succeeds, the account and the returned token go into the result intent with RESULT_OK.
 * Other failures finish with RESULT_CANCELED, apart from the retry and an in-progress sign-in.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.misalia.android.R;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.shared.model.music.MusicService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;

import app.tracking.MusicProvider;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.Option;
import com.google.android.gms.tasks.Task;
import com.dralanor.scratch.listeners.Cancellable;

public class YoutubeLoginIntentActivity extends AmpBaseActivity {

    /**
     * Request code that onActivityResult matches to pick out the sign-in result.
     */
    private static final int RC_SIGN_IN = 1001;

    private Cancellable loginSubscription;

    /**
     * Set on the first INTERNAL_ERROR, so the sign-in is retried at most once.
     */
    private boolean signInRetried;

    @Override
    protected void clearSubscriptions() {
        super.clearSubscriptions();
        cancelPendingLogin();
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        startGoogleSignIn();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes only go through super.
        if (requestCode == RC_SIGN_IN) {
            final Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void startGoogleSignIn(){
        final GoogleSignInOptions.Builder googoleSignOptionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The same server client id serves both the ID token and the server auth code below;
        // passing true to requestServerAuthCode also asks for a refresh token.
        googoleSignOptionsBuilder.requestIdToken(getString(R.string.google_server_client_id));
        googoleSignOptionsBuilder.requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"),
                new Scope("https://www.googleapis.com/auth/youtube.readonly"),
                new Scope("https://www.googleapis.com/auth/userinfo.profile"));
        googoleSignOptionsBuilder.requestEmail();
        googoleSignOptionsBuilder.requestServerAuthCode(getString(R.string.google_server_client_id), true);
        final GoogleSignInOptions gsi = googoleSignOptionsBuilder.build();
        // The sign-in intent is built before signOut runs; signing out clears the account chosen
        // last time, so the picker is offered again instead of reusing that account.
        final Intent intent = GoogleSignIn.getClient(this,gsi).getSignInIntent();
        GoogleSignIn.getClient(this, gsi).signOut();
        Navigator.newIntentLauncher(this, intent).startForResult(RC_SIGN_IN);
    }

    private void finishWithCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Callers read the account and the token back under these two extra keys.
     */
    private void finishWithAccount(final GoogleSignInAccount account, final String secret) {
        final Intent intent = new Intent();
        intent.putExtra("INTENT_RESULT_GOOGLE_ACCOUNT", account);
        intent.putExtra("INTENT_RESULT_GOOGLE_TOKEN", secret);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void handleSignInResult(Task<GoogleSignInAccount> result) {
        try {
            // getResult throws ApiException when the task failed, and its status code selects the
            // branch below.
            GoogleSignInAccount acct = result.getResult(ApiException.class);
            loginWithGoogleAccount(acct);
        } catch (ApiException e) {
          int  code = e.getStatusCode();
            switch (code){
                case CommonStatusCodes.INTERNAL_ERROR:
                    // Example: a first INTERNAL_ERROR relaunches the sign-in; a second one shows
                    // the error toast and cancels.
                    if (!signInRetried) {
                        signInRetried = true;
                        // Retry the sign in
                        startGoogleSignIn();
                        break;
                    }
                    showErrorToast();
                    finishWithCancel();
                    break;
                case GoogleSignInStatusCodes.SIGN_IN_FAILED:
                    showLoginError();
                    finishWithCancel();
                    break;
                case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                    finishWithCancel();
                    break;
                // Nothing is done here, so the activity stays open for the sign-in that is already
                // running.
                case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS:
                    break;
                default:
                    showErrorToast();
                    finishWithCancel();
                    break;

            }
        }
    }

    /**
     * Builds an intent for launching this activity through Navigator.
     */
    public static IntentBuilder getLogger(){
        return Navigator.newAppIntentBuilder(YoutubeLoginIntentActivity.class);
    }

    private void loginWithGoogleAccount(final GoogleSignInAccount account) {
        // Reported as soon as Google returns an account and before the backend login, so it is
        // counted even if that login fails.
        AnalyticsReporter.getInstance().reportLoginDoneLegacy(
                MusicProvider.GOOGLE,
                Option.some(account.getId()),
                Option.some(account.getEmail()),
                Option.none(),
                Option.none(),
                Option.none()
        );

        final MusicService musicService = musicServices.getServiceByName(MusicService.Type.YOUTUBE.getName());

        // Without a YouTube service entry there is nothing to log in to, so the activity cancels.
        if ( musicService == null ) {
            showErrorToast();
            finishWithCancel();
            return;
        }

        // Both callbacks move to the UI thread with runOnUiThread before showing toasts or
        // finishing.
        loginSubscription = musicServiceUsers.loginWithGoogle(musicService, account)
                .addListener(new Future.Listener<String>() {
                    @Override
                    public void onFailure(Exception exception) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleLoginFailure();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String access_token) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleLoginSuccess(account,access_token);
                            }
                        });
                    }

                    private void handleLoginFailure() {
                        showErrorToast();
                        finishWithCancel();
                    }

                    private void handleLoginSuccess(final GoogleSignInAccount result, final String secret) {
                        finishWithAccount(result,secret);
                    }
                });
    }

    /**
     * Used only for SIGN_IN_FAILED; other failures use showErrorToast.
     */
    private void showLoginError() {
        Toast.makeText(getApplicationContext(), R.string.auth_try_another_device, Toast.LENGTH_LONG).show();
    }

    private void cancelPendingLogin() {
        if ( loginSubscription != null ) {
            loginSubscription.cancel();
            loginSubscription = null;
        }
    }
}
