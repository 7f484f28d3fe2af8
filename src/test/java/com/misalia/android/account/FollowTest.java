/*
 * Checks following from another user's profile. The follow button creates one follow relation and
 * raises that profile's followers count to 1. The own profile then shows a count of 1 and lists
 * the followee under following. A second tap on the same button removes the relation and brings
 * the count back to 0.
 */
package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.misalia.android.R;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.activity.PersonListActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Test
    public void followFromAProfileListsItInFollowingAndUnfollowRemovesIt() throws Exception {
        Device.start();
        // A nanosecond suffix keeps the other user's name unique on a shared server.
        String name = "Robin" + System.nanoTime();
        String other = Server.user(name, name + "@example.com");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.createIntentRequest(other).getIntent()).setup().get();
        // The result is not asserted. The wait only lets the profile load before its follow button
        // is used.
        Device.await(() -> Device.shows(profile, name));

        profile.findViewById(R.id.btnFollow).performClick();
        assertTrue(Device.await(() -> relations(other) == 1));
        assertTrue(Device.await(() -> count(other, "followersCount") == 1));

        // An intent with no profile id, which the test expects to show the current user's own
        // profile and name.
        Activity own = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(profile, ProfileActivity.class)).setup().get();
        assertTrue(Device.await(() -> Device.shows(own, "1")));
        assertTrue(Device.await(() -> Device.shows(own, Device.profile().getDisplayName().get())));
        own.findViewById(R.id.llFollowing).performClick();
        Intent list = shadowOf(own).getNextStartedActivity();
        assertEquals(PersonListActivity.class.getName(), list.getComponent().getClassName());
        Activity following = Robolectric.buildActivity(PersonListActivity.class, list).setup().get();
        assertTrue(Device.await(() -> Device.shows(following, name)));

        // The first profile screen is still alive, so its button, now in the following state,
        // unfollows.
        profile.findViewById(R.id.btnFollow).performClick();
        assertTrue(Device.await(() -> relations(other) == 0));
        assertTrue(Device.await(() -> count(other, "followersCount") == 0));
    }

    /**
     * Counts relations to the followee from any follower. This is enough because the followee was
     * just created.
     */
    private static int relations(String followee) {
        try {
            return ParseQuery.getQuery("FollowRelation")
                    .whereEqualTo("followeeProfile", ParseObject.createWithoutData("UserProfile", followee)).count();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * optInt yields 0 when the key is missing; -1 means the call failed.
     */
    private static int count(String profileId, String key) {
        try {
            return Server.call("GET", "/classes/UserProfile/" + profileId, null).optInt(key);
        } catch (Exception e) {
            return -1;
        }
    }
}
