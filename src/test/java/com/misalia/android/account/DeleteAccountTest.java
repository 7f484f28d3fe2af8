/*
 * Checks account deletion end to end. The app starts as a new device, then the test goes from the
 * settings screen to account management and confirms deletion in the dialog. It then polls the
 * server until both the user and its profile are gone and a confirmation dialog shows. The helpers
 * search only the latest dialog that Robolectric recorded.
 */
package com.misalia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.misalia.android.R;
import com.misalia.android.ui.activity.ManageAccountActivity;
import com.misalia.android.ui.activity.SettingsActivity;
import com.parse.ParseUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    @Test
    public void deleteFromManageAccountRemovesTheUserAndItsProfile() throws Exception {
        String profileId = Device.start().getObjectId();
        String userId = ParseUser.getCurrentUser().getObjectId();

        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_button_manage_account).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ManageAccountActivity.class.getName(), next.getComponent().getClassName());
        Activity manage = Robolectric.buildActivity(ManageAccountActivity.class, next).setup().get();
        manage.findViewById(R.id.settingsDeleteAccount).performClick();
        // Runs the main looper for five 100 ms ticks so the delete dialog is showing before its
        // button is looked up.
        Device.run(5, () -> false);
        click(manage.getString(R.string.settings_delete_account_dialog_delete));

        // Polls for up to 20 s. Both objects must be missing at the same check.
        assertTrue(Device.await(() -> gone("/classes/_User/" + userId) && gone("/classes/UserProfile/" + profileId)));
        assertTrue(Device.await(() -> find(manage.getString(R.string.settings_delete_account_confirmation_dialog_title)) != null));
    }

    private static boolean gone(String path) {
        try {
            // Parse answers a GET for a missing object with error code 101 (object not found). Any
            // other body, or a failed call, counts as still present.
            return Server.call("GET", path, null).optInt("code") == 101;
        } catch (Exception e) {
            return false;
        }
    }

    private static void click(String text) {
        View button = find(text);
        assertTrue("no " + text, button != null);
        button.performClick();
    }

    private static View find(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is searched, so a dismissed delete dialog cannot
        // satisfy the later confirmation check.
        return dialog == null || !dialog.isShowing() ? null : com.misalia.android.ui.activity.HostRoute.findText(dialog.getWindow().getDecorView(), text);
    }
}
