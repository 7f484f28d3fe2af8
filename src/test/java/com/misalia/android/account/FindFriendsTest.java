/*
 * Checks contact-based friend finding. Two server users are made, the contacts provider is seeded
 * with three people, and the settings screen's find-friends entry opens the follow list. Ada
 * matches a user by email under another name, Bo matches by name under another email, and Cy
 * matches nobody. Both matches must be offered. Bo's row is tapped, then continue is pressed. The
 * test expects a follow relation to Ada's profile and none to Bo's.
 */
package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.android.ui.activity.LaunchActivityTest;
import com.misalia.android.R;
import com.misalia.android.ui.activity.SettingsActivity;
import com.misalia.android.ui.auth.friends.ContactsFollowActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    @Test
    public void contactsThatAreUsersAreOfferedAndTheOneLeftCheckedIsFollowed() throws Exception {
        // A nanosecond stamp keeps names and emails unique across runs against the same server.
        String stamp = String.valueOf(System.nanoTime());
        String byEmail = Server.user("Ada" + stamp, "ada" + stamp + "@example.com");
        String byName = Server.user("Bo" + stamp, "bo" + stamp + "@example.com");
        Contacts.people = new String[][] {{"Ada L", "ada" + stamp + "@example.com"},
                {"Bo" + stamp, "bo.other" + stamp + "@example.com"}, {"Cy", "cy" + stamp + "@example.com"}};
        // Registers Contacts under the contacts authority, so the app's contact queries reach the
        // seeded people.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Device.start();

        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_button_find_friends).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ContactsFollowActivity.class.getName(), next.getComponent().getClassName());
        Activity friends = Robolectric.buildActivity(ContactsFollowActivity.class, next).setup().get();
        // Waits for a view reading "2", matching the two contacts that are users.
        assertTrue(Device.await(() -> Device.shows(friends, "2")));
        RecyclerView list = friends.findViewById(R.id.recycler_people_to_follow);
        boolean[] offered = new boolean[2];
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows exist only for laid-out positions, so each position is scrolled to and the
            // looper run before its view holder is read.
            list.scrollToPosition(i);
            Device.run(5, () -> false);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            offered[0] |= LaunchActivityTest.shows(row, "Ada" + stamp);
            if (LaunchActivityTest.shows(row, "Bo" + stamp)) {
                offered[1] = true;
                row.performClick();
            }
        }
        assertTrue(offered[0] && offered[1]);
        friends.findViewById(R.id.bt_continue).performClick();
        assertTrue(Device.await(() -> followed(byEmail) == 1));
        assertEquals(0, followed(byName));
    }

    /**
     * Counts follow relations from the current profile to the given one. It returns -1 on failure,
     * which matches neither expected count.
     */
    private static int followed(String profileId) {
        try {
            return ParseQuery.getQuery("FollowRelation").whereEqualTo("followerProfile", Device.profile())
                    .whereEqualTo("followeeProfile", ParseObject.createWithoutData("UserProfile", profileId)).count();
        } catch (Exception e) {
            return -1;
        }
    }
}
