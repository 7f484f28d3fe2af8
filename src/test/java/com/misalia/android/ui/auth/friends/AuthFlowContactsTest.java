/*
 * Drives the auth flow through its contacts step when the flow is started with the contact
 * provider alone. The flow starts ContactsActivity, whose continue button starts the permission
 * screen, which asks the system for READ_CONTACTS. Each screen's result is handed back by hand
 * through Robolectric shadows, in the reverse of the order the screens were started. The flow,
 * once it holds the contacts step's OK, must start the friends-to-follow screen with the
 * phone-contact scan turned on.
 */
package com.misalia.android.ui.auth.friends;

import static com.misalia.android.ui.activity.ScreenDriver.click;
import static com.misalia.android.ui.activity.ScreenDriver.open;
import static com.misalia.android.ui.activity.ScreenDriver.settle;
import static com.misalia.android.ui.activity.ScreenDriver.start;
import static com.misalia.android.ui.activity.ScreenDriver.started;
import static com.misalia.android.ui.activity.ScreenDriver.startedAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import app.async.ImmutableList;
import com.misalia.android.R;
import com.misalia.android.permissions.LoginProviderSource.LoginProvider;
import com.misalia.android.ui.auth.AuthFlowActivity;
import com.misalia.android.ui.permissions.SimpleContactsPermissionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The auth flow's contacts step, as the discovery view starts the flow. */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowContactsTest {

    @Test
    public void contactsGrantedInTheFlowLeadToTheFriendsToFollow() throws Exception {
        // getIntent turns what createIntent returns into the Intent that open launches.
        Activity flow = open(AuthFlowActivity.createIntent(start(),
                ImmutableList.of(new LoginProvider[]{LoginProvider.CONTACT})).getIntent());
        // Kept because receiveResult later matches the result to the very intent that started the
        // contacts screen.
        Intent toContacts = started(flow, ContactsActivity.class);
        Activity contacts = open(toContacts);

        click(contacts, R.id.onboarding_continue_btn);
        Intent toPermission = started(contacts, SimpleContactsPermissionActivity.class);
        Activity permission = open(toPermission);
        // Checks that the permission screen asked through the runtime-permission request action
        // before any grant is made.
        startedAction(permission, "android.content.pm.action.REQUEST_PERMISSIONS");
        // Granting on the shadow application makes later permission checks see READ_CONTACTS as
        // held. The callback below only reports the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Delivers by hand the answer the system's dialog would give, with the one permission
        // granted.
        permission.onRequestPermissionsResult(1012, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted answer makes the permission screen finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());

        // The permission screen's OK goes to the contacts screen, keyed by toPermission. The
        // settle after it lets that handling run before the checks.
        shadowOf(contacts).receiveResult(toPermission, Activity.RESULT_OK, null);
        settle(100);
        // Given the OK, the contacts screen closes itself and passes the OK on to the flow.
        assertTrue(contacts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());

        shadowOf(flow).receiveResult(toContacts, Activity.RESULT_OK, null);
        Intent toFollow = started(flow, ContactsFollowActivity.class);
        // The extra is read with a false default, so this passes only if the flow set it to true.
        assertTrue(toFollow.getBooleanExtra("SHOULD_SCAN_PHONE_CONTACTS", false));
    }
}
