package com.misalia.android.account;

import static org.junit.Assert.assertEquals;

import com.misalia.android.common.parse.UserProfile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileStartTest {

    @Test
    public void theStartSavesTheUserWithAProfile() throws Exception {
        UserProfile profile = Device.start();

        UserProfile saved = ParseQuery.getQuery(UserProfile.class).fromNetwork().get(profile.getObjectId());
        assertEquals(profile.getDeviceName().get(), saved.getDeviceName().get());
        assertEquals(profile.getObjectId(),
                ParseUser.getQuery().get(ParseUser.getCurrentUser().getObjectId()).getParseObject("profile").getObjectId());
    }
}
