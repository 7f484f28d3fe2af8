/*
 * Runs a chain of contact-import screens, one per login provider in the "auths" extra, then shows
 * the follow-contacts screen if any provider is connected. initApp reads the list and calls
 * advanceFlow, which launches the screen for the entry at currentIndex. Each return on the shared
 * request code refreshes the provider session, moves the index on and calls advanceFlow again.
 * Once the index passes the end, advanceFlow either opens the follow screen or finishes, and the
 * follow screen's return finishes this activity.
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
import com.misalia.android.ui.auth.friends.ContactsActivity;
import com.misalia.android.ui.auth.friends.ContactsFollowActivity;
import com.misalia.android.ui.auth.friends.FacebookContactsActivity;
import com.misalia.android.ui.auth.friends.GoogleContactsActivity;

import app.async.ImmutableList;

/**
 * For each auth passed in the intent, launches one of the following in turn:
 * {@link com.misalia.android.ui.auth.friends.FacebookContactsActivity}
 * {@link com.misalia.android.ui.auth.friends.ContactsActivity}
 * {@link com.misalia.android.ui.auth.friends.GoogleContactsActivity}
 * <p>
 * then, finishes the flow with {@link com.misalia.android.ui.auth.friends.ContactsFollowActivity}
 */
public class AuthFlowActivity extends AmpBaseActivity {

    /**
     * Providers to walk in order; it starts empty and is replaced in initApp, so advanceFlow must
     * not run before that.
     */
    private ImmutableList<LoginProvider> auths = ImmutableList.empty();
    /**
     * Created in initApp. advanceFlow reads it once the list is exhausted, and onActivityResult
     * refreshes it after each step so that check sees providers connected during the flow.
     */
    private LoginProviderSourceImpl authSession;
    /**
     * Position in auths of the step being shown; only onActivityResult increments it, once per
     * returned step.
     */
    private int currentIndex = 0;

    /**
     * Used for all three per-provider launches, not only Facebook, so onActivityResult handles all
     * their returns the same way.
     */
    private final static int FACEBOOK_REQUEST_CODE = 9000;
    private final static int CONTACTS_FOLLOW_REQUEST_CODE = 9001;

    private void finishFlow() {
        finish();
    }

    private ImmutableList<LoginProvider> getAuthsFromIntent() {
        // A missing extra gives null, which becomes an empty list so advanceFlow goes straight to
        // the end-of-list branch.
        ImmutableList<LoginProvider> result = (ImmutableList<LoginProvider>) getIntent().getSerializableExtra("auths");
        if ( result == null )
            result = ImmutableList.empty();
        return result;
    }

    /**
     * True when the session reports at least one current provider; with an empty auths list this
     * depends only on providers connected before the flow started.
     */
    private boolean hasSyncedContacts() {
        return !authSession.getCurrentProviders().isEmpty();
    }

    /**
     * Stores the list under the same "auths" key that getAuthsFromIntent reads back.
     */
    public static ActivityLauncher createIntent(Activity from, ImmutableList<LoginProvider> auths) {
        ActivityLauncher launcher = Navigator.newActivityLauncher(from, AuthFlowActivity.class);
        launcher.putSerializableExtra("auths", auths);
        return launcher;
    }

    private void launchContactsActivity() {
        ActivityLauncher launcher = ContactsActivity.createIntent(this, BaseAuthActivity.AuthSource.HOME);
        launcher.leftToRight();
        launcher.startForResult(FACEBOOK_REQUEST_CODE);
    }

    private void launchFollowActivity() {
        ActivityLauncher launcher = ContactsFollowActivity.createIntent(this, BaseAuthActivity.AuthSource.HOME, true);
        launcher.enableClearHistory();
        launcher.leftToRight();
        launcher.startForResult(CONTACTS_FOLLOW_REQUEST_CODE);
    }

    private void launchFacebookContacts() {
        ActivityLauncher launcher = FacebookContactsActivity.newLauncher(this,BaseAuthActivity.AuthSource.HOME);
        launcher.leftToRight();
        launcher.startForResult(FACEBOOK_REQUEST_CODE);
    }

    private void launchGoogleContacts() {
        ActivityLauncher launcher = GoogleContactsActivity.newLauncher(this,BaseAuthActivity.AuthSource.HOME);
        launcher.leftToRight();
        launcher.startForResult(FACEBOOK_REQUEST_CODE);
    }

    private void advanceFlow() {
        // check first auth, start flow,
        if (currentIndex < auths.size() ) {
            // For example, with [FACEBOOK, CONTACT], index 0 launches Facebook contacts and its
            // return moves to index 1, the contacts screen. That return makes the index 2, equal
            // to the size, so the session check picks the follow screen or finishing. An entry
            // without a case launches nothing, so no result arrives and the flow stops there.
            switch (auths.get(currentIndex)) {
                case FACEBOOK:
                    launchFacebookContacts();
                    break;
                case GOOGLE:
                    launchGoogleContacts();
                    break;
                case CONTACT:
                    launchContactsActivity();
                    break;
                default:break;
            }
        } else if ( hasSyncedContacts() ) {
            // check concluding step (contacts synced), first launch
            launchFollowActivity();
        } else {
            // if no contacts were synced, finish activity
            finishFlow();
        }
    }

    @Override
    protected void initApp(Bundle savedState) {
        super.initApp(savedState);
        auths = getAuthsFromIntent();
        authSession = new LoginProviderSourceImpl(this);

        advanceFlow();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent extras) {
        super.onActivityResult(requestCode, responseCode, extras);

        // first wave of requests completed
        if (requestCode == FACEBOOK_REQUEST_CODE) {
            authSession.refresh();
            // The result code is not checked, so a skipped or cancelled step still moves on to the
            // next provider.
            ++currentIndex;
            advanceFlow();
        } // concluding step
        else if (requestCode == CONTACTS_FOLLOW_REQUEST_CODE) {
            // follow contacts step ended, sign off flow
            finishFlow();
        }
    }
}
