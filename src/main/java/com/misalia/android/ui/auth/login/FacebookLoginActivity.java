/*
 * Drives one Facebook login each time the screen initializes. initApp creates the helper and
 * starts the login with the intent's intervention flag. Each callback ends in finishLogin, which
 * gets true only on success. Activity results have to be forwarded to the helper for the flow to
 * complete.
 */
package com.misalia.android.ui.auth.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.android.common.helpers.FacebookLoginHelper;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.IntentBuilder;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Runs Facebook login through FacebookLoginHelper, which also links the account, and ends with
 * RESULT_OK on success. A cancel or any error ends with RESULT_CANCELED.
 */
public class FacebookLoginActivity extends BaseLoginActivity {

    private FacebookLoginHelper facebookLoginHelper;

    public static ActivityLauncher buildLoginIntent(Activity activity, AuthSource source, boolean userIntervention) {
        return buildLoginLauncher(FacebookLoginActivity.class, activity, source, userIntervention);
    }

    /**
     * This overload takes two arguments, so the call below resolves to the base class's
     * three-argument static method and does not recurse into this one.
     */
    public static IntentBuilder buildLoginRequest(AuthSource source, boolean userIntervention) {
        return buildLoginRequest(FacebookLoginActivity.class, source, userIntervention);
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        facebookLoginHelper = new FacebookLoginHelper();
        // The helper is added to the screen's subscriptions, the same holder GoogleLoginActivity
        // uses for its link future.
        subscriptions.add(facebookLoginHelper);
        facebookLoginHelper.startFacebookLogin(this, new FacebookLoginHelper.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginResult result) {
                finishLogin(true);
            }

            @Override
            public void onLoginCancel() {
                finishLogin(false);
            }

            // Generic errors and Facebook exceptions both end as RESULT_CANCELED, so the opening
            // screen cannot tell them apart from the user backing out.
            @Override
            public void onLoginError(Throwable error) {
                finishLogin(false);
            }

            @Override
            public void onFacebookException(FacebookException error) {
                finishLogin(false);
            }
        }, isUserIntervention());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base activity sees every result before the helper does; the
        // null check below covers a result that arrives before initApp has set the helper.
        super.onActivityResult(requestCode, resultCode, data);
        // The helper only hears the login result when it is forwarded here.
        if (facebookLoginHelper != null) {
            facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
