/*
 * Signs in in two steps. initApp launches the Google sign-in screen for a result. onActivityResult
 * then reads the account and token it returns, starts an asynchronous account link and finishes
 * with the link's outcome. A non-OK result or missing data finishes at once as cancelled.
 */
package com.misalia.android.ui.auth.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.android.auth.GoogleCredentials;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.ui.activity.YoutubeLoginIntentActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.async.Future;
import app.async.Unit;

/**
 * Signs in with Google through YoutubeLoginIntentActivity, then links the returned account and
 * token to the user. Ends with RESULT_OK once linked; a cancelled sign-in or a failed link ends
 * with RESULT_CANCELED.
 */
public class GoogleLoginActivity extends BaseLoginActivity {

    /**
     * Tags the sign-in launch, so onActivityResult can ignore results that belong to other
     * requests.
     */
    private static final int RC_GOOGLE_SIGN_IN = 1001;

    public static ActivityLauncher buildGoogleLoginIntent(Activity activity, AuthSource source, boolean userIntervention) {
        return buildLoginLauncher(GoogleLoginActivity.class, activity, source, userIntervention);
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        // Launched on every initApp run; its result comes back through onActivityResult below.
        startActivityForResult(YoutubeLoginIntentActivity.getLogger().getIntent(), RC_GOOGLE_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes have already gone to super and are left alone here,
        // without finishing the screen.
        if (requestCode != RC_GOOGLE_SIGN_IN) {
            return;
        }
        // The extra keys are the ones YoutubeLoginIntentActivity puts in its result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            GoogleSignInAccount account = data.getParcelableExtra("INTENT_RESULT_GOOGLE_ACCOUNT");
            String token = data.getStringExtra("INTENT_RESULT_GOOGLE_TOKEN");
            // The link future is kept in subscriptions. finishLogin posts to the UI thread, so the
            // thread the listener runs on does not matter.
            subscriptions.add(accountManager.linkAccount(new GoogleCredentials(account, token))
                    .addListener(new Future.Listener<Unit>() {
                        @Override
                        public void onSuccess(Unit result) {
                            finishLogin(true);
                        }

                        @Override
                        public void onFailure(Exception error) {
                            finishLogin(false);
                        }
                    }));
        } else {
            // Covers both a cancelled sign-in and an OK result that carries no data.
            finishLogin(false);
        }
    }
}
