/*
 * Walks the Google and Facebook logins as their contacts screens start them, opened with the HOME
 * source. For Google, the contacts screen starts GoogleLoginActivity, which starts
 * YoutubeLoginIntentActivity, which fires the Google sign-in action. The refusal is then carried
 * back up one screen at a time. Each result is fed by hand with the intent that started that
 * screen, and each screen must cancel in turn. For Facebook, the login screen starts the Facebook
 * SDK's activity, and that activity's cancel must make the login screen cancel too.
 */
package com.misalia.android.ui.auth.login;

import static com.misalia.android.ui.activity.ScreenDriver.click;
import static com.misalia.android.ui.activity.ScreenDriver.open;
import static com.misalia.android.ui.activity.ScreenDriver.settle;
import static com.misalia.android.ui.activity.ScreenDriver.start;
import static com.misalia.android.ui.activity.ScreenDriver.started;
import static com.misalia.android.ui.activity.ScreenDriver.startedAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.facebook.FacebookActivity;
import com.misalia.android.R;
import com.misalia.android.ui.activity.YoutubeLoginIntentActivity;
import com.misalia.android.ui.auth.BaseAuthActivity;
import com.misalia.android.ui.auth.friends.FacebookContactsActivity;
import com.misalia.android.ui.auth.friends.GoogleContactsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Google and Facebook logins as the auth flow's friends screens start them. Google Sign-In is a
 * stand-in that refuses; the Facebook SDK's own screen is left without signing in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Test
    public void refusedGoogleSignInIsToldAndCancelsTheLoginAndItsFriendsScreen() throws Exception {
        Activity contacts = open(GoogleContactsActivity.newLauncher(start(), BaseAuthActivity.AuthSource.HOME).getIntent());
        click(contacts, R.id.onboarding_continue_btn);
        Intent toLogin = started(contacts, GoogleLoginActivity.class);
        Activity login = open(toLogin);
        // The login screen does not fire the sign-in itself; it starts an intermediate screen that
        // does. Both intents are kept for feeding results back.
        Intent toSignIn = started(login, YoutubeLoginIntentActivity.class);
        Activity signIn = open(toSignIn);
        // The sign-in request is found by its action string rather than by a class.
        Intent google = startedAction(signIn, "com.google.android.gms.auth.GOOGLE_SIGN_IN");

        // The assertions below require this exact outcome: an OK code with an empty data Intent
        // still ends in the try-another-device toast and a cancel.
        shadowOf(signIn).receiveResult(google, Activity.RESULT_OK, new Intent());
        settle(100);
        assertEquals(signIn.getString(R.string.auth_try_another_device), ShadowToast.getTextOfLatestToast());
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn).getResultCode());

        // The cancel travels up. The login screen, handed its sign-in screen's cancel, cancels in
        // turn, and the contacts screen finishes once it is handed that.
        shadowOf(login).receiveResult(toSignIn, Activity.RESULT_CANCELED, null);
        settle(100);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        shadowOf(contacts).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        // No settle comes between: the contacts screen is already finishing right after
        // receiveResult.
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void facebookLoginLeftWithoutSigningInCancels() throws Exception {
        Activity contacts = open(FacebookContactsActivity.newLauncher(start(), BaseAuthActivity.AuthSource.HOME).getIntent());
        click(contacts, R.id.onboarding_continue_btn);
        Activity login = open(started(contacts, FacebookLoginActivity.class));
        // The login screen starts the SDK's FacebookActivity directly. Its cancel, fed back below,
        // stands for the user leaving without signing in.
        Intent facebook = started(login, FacebookActivity.class);

        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        settle(100);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }
}
