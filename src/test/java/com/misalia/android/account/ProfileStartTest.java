/*
 * Checks that the first start saves the user with a profile. The profile read back from the
 * network must carry the same device name. The saved user's profile pointer must name that
 * profile. The launch must record exactly one app open in local storage.
 */
package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misalia.android.common.parse.UserProfile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileStartTest {

    @Test
    public void theStartSavesTheUserWithAProfile() throws Exception {
        UserProfile profile = Device.start();

        // fromNetwork skips any local copy, so the comparison uses what the server stored.
        UserProfile saved = ParseQuery.getQuery(UserProfile.class).fromNetwork().get(profile.getObjectId());
        assertEquals(profile.getDeviceName().get(), saved.getDeviceName().get());
        assertEquals(profile.getObjectId(),
                ParseUser.getQuery().get(ParseUser.getCurrentUser().getObjectId()).getParseObject("profile").getObjectId());
        // The launch counts the app's open, which the paywall's new-user rule and the rating read.
        assertTrue(Device.await(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("localstorage", 0).getInt("appOpenCount", 0) == 1));
    }
}
