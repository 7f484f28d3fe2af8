/*
 * Opens Settings, taps find friends, and follows the ContactsFollowActivity that starts. That
 * screen requests READ_CONTACTS itself as it opens. The grant is made on the shadow application
 * and reported through the permission callback. With no server reachable, the screen must settle
 * on its empty-state text rather than close, and only the continue button finishes it.
 */
package com.misalia.android.ui.auth.friends;

import static com.misalia.android.ui.activity.ScreenDriver.click;
import static com.misalia.android.ui.activity.ScreenDriver.open;
import static com.misalia.android.ui.activity.ScreenDriver.settle;
import static com.misalia.android.ui.activity.ScreenDriver.start;
import static com.misalia.android.ui.activity.ScreenDriver.started;
import static com.misalia.android.ui.activity.ScreenDriver.startedAction;
import static com.misalia.android.ui.activity.ScreenDriver.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import com.misalia.android.R;
import com.misalia.android.ui.activity.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find friends from Settings: the contacts permission, then the suggestions the server gives. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFollowTest {

    @Test
    public void findFriendsAsksForContactsThenWithNoServerShowsTheEmptyStateAndContinues() throws Exception {
        Activity settings = open(SettingsActivity.createIntent(start()).getIntent());
        click(settings, R.id.settings_button_find_friends);
        Activity follow = open(started(settings, ContactsFollowActivity.class));
        startedAction(follow, "android.content.pm.action.REQUEST_PERMISSIONS");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The callback delivers the system's answer by hand, with the one permission granted.
        follow.onRequestPermissionsResult(1012, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // No server answers: the suggestions and the follower count fail, as the code handles.
        String none = follow.getString(R.string.first_on_ampme);
        // Polls up to 100 rounds, settling between checks, and stops as soon as the empty-state
        // text shows. A slow failure still gets its time, and a fast one ends the wait early.
        for (int i = 0; i < 100 && !texts(follow).contains(none); i++) {
            settle(100);
        }
        // The message is the screen's texts, so a miss shows what the screen held instead.
        assertTrue(texts(follow).toString(), texts(follow).contains(none));
        // The empty state is a resting state: the screen stays open until the user continues.
        assertFalse(follow.isFinishing());

        click(follow, R.id.bt_continue);
        assertTrue(follow.isFinishing());
    }
}
