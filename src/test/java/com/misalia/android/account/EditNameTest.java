/*
 * Checks editing the profile name. From the own profile screen, a tap on the name opens the name
 * editor. There, a two-letter name leaves save disabled and a longer one enables it. The saved
 * name is then checked on the server and on a newly built profile screen.
 */
package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.misalia.android.R;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.auth.profile.EditProfileNameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditNameTest {

    @Test
    public void aGoodNameIsSavedAndShownOnTheProfileATooShortOneCannotBeSaved() throws Exception {
        String profileId = Device.start().getObjectId();
        Activity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // The name view gets its click listener only once the profile has loaded, so an earlier
        // click would start nothing.
        Device.await(() -> profile.findViewById(R.id.tvProfileName).hasOnClickListeners());
        profile.findViewById(R.id.tvProfileName).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditProfileNameActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(EditProfileNameActivity.class, next).setup().get();
        EditText field = edit.findViewById(R.id.username_edittext);

        field.setText("Al");
        assertFalse(edit.findViewById(R.id.btn_save).isEnabled());

        field.setText("Alma Rosa");
        assertTrue(edit.findViewById(R.id.btn_save).isEnabled());
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(Device.await(() -> "Alma Rosa".equals(username(profileId))));

        // A new profile screen, so the shown name comes from a fresh load rather than from the
        // edited screen's views.
        Activity again = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(Device.await(() -> Device.shows(again, "Alma Rosa")));
    }

    private static String username(String profileId) {
        try {
            // Returns null on any failure, so the polling in Device.await just tries again.
            return Server.call("GET", "/classes/UserProfile/" + profileId, null).optString("username");
        } catch (Exception e) {
            return null;
        }
    }
}
