/*
 * Runs a single login step for the provider in the "auth" extra and, if it succeeds, shows the
 * follow-contacts screen. initApp reads the provider, and dispatchAuthType launches Facebook
 * login, Google login or the contacts permission screen. onActivityResult opens the follow screen
 * when that step returns RESULT_OK and finishes otherwise. It also finishes once the follow screen
 * returns.
 */
package com.misalia.android.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.permissions.LoginProviderSource.LoginProvider;
import com.misalia.android.permissions.LoginProviderSourceImpl;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.auth.friends.ContactsFollowActivity;
import com.misalia.android.ui.auth.login.FacebookLoginActivity;
import com.misalia.android.ui.auth.login.GoogleLoginActivity;
import com.misalia.android.ui.permissions.SimpleContactsPermissionActivity;

public class SingleAuthActivity extends AmpBaseActivity {
    /**
     * Null until initApp. It stays null when the intent has no "auth" extra, which makes
     * dispatchAuthType finish at once.
     */
    private LoginProvider auth = null;

    private void finishFlow() {
        finish();
    }

    private LoginProvider getAuthFromIntent() {
        return (LoginProvider) getIntent().getSerializableExtra("auth");
    }

    /**
     * Stores the provider under the "auth" key that getAuthFromIntent reads back.
     */
    public static ActivityLauncher createIntent(Activity from, LoginProvider auth) {
        ActivityLauncher launcher = Navigator.newActivityLauncher(from, SingleAuthActivity.class);
        launcher.putSerializableExtra("auth", auth);
        return launcher;
    }

    private void dispatchAuthType() {
        if ( auth == null ) {
            finishFlow();
            return;
        }

        switch (auth) {
            case FACEBOOK:
                launchFacebookLogin();
                break;
            case GOOGLE:
                launchGoogleLogin();
                break;
            case CONTACT:
                launchContactsPermission();
                break;
            // A provider without a case launches nothing, so no result arrives and this activity
            // stays open.
            default:break;
        }
    }

    private void launchContactsPermission() {
        ActivityLauncher l = SimpleContactsPermissionActivity.createIntent(this);
        // Shares the login request code, so onActivityResult treats the permission screen's result
        // the same way as a login result.
        l.startForResult(FACEBOOK_REQUEST_CODE);
    }

    private void launchFollowActivity() {
        ActivityLauncher launcher = ContactsFollowActivity.createIntent(this, BaseAuthActivity.AuthSource.HOME, true);
        launcher.enableClearHistory();
        launcher.leftToRight();
        launcher.startForResult(CONTACTS_FOLLOW_REQUEST_CODE);
    }

    private void launchFacebookLogin() {
        ActivityLauncher launcher = FacebookLoginActivity.buildLoginIntent(this, BaseAuthActivity.AuthSource.HOME, true);
        launcher.leftToRight();
        launcher.startForResult(FACEBOOK_REQUEST_CODE);
    }

    private void launchGoogleLogin() {
        ActivityLauncher l = GoogleLoginActivity.buildGoogleLoginIntent(this, BaseAuthActivity.AuthSource.HOME, true);
        l.leftToRight();
        l.startForResult(FACEBOOK_REQUEST_CODE);
    }

    @Override
    protected void initApp(Bundle savedState) {
        super.initApp(savedState);
        auth = getAuthFromIntent();
        new LoginProviderSourceImpl(this);
        dispatchAuthType();
    }

    /**
     * Declared after the methods that use them; static constants are usable throughout the class
     * wherever they appear.
     */
    private final static int FACEBOOK_REQUEST_CODE = 9000;
    private final static int CONTACTS_FOLLOW_REQUEST_CODE = 9001;

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent extras) {
        super.onActivityResult(requestCode, responseCode, extras);

        // first wave of requests completed
        if (requestCode == FACEBOOK_REQUEST_CODE) {
            // Only RESULT_OK continues; a cancelled login or a refused permission ends the flow
            // without the follow screen.
            if ( responseCode == Activity.RESULT_OK)
                launchFollowActivity();
            else
                finishFlow();
        } // concluding step
        else if (requestCode == CONTACTS_FOLLOW_REQUEST_CODE) {
            // follow contacts step ended, sign off flow
            finishFlow();
        }
    }
}
