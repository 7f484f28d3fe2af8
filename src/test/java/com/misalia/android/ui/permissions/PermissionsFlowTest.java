/*
 * Drives the permissions flow and the location screen under Robolectric. Each test opens a screen
 * from the intent its caller builds, presses a button, and checks whether the activity finishes
 * and with which result code. The first test chains two screens: it hands the location screen's
 * result back to the flow against the intent the flow started, so both screens must be opened from
 * that same intent object. The other two tests open the location screen directly.
 */
package com.misalia.android.ui.permissions;

import static com.misalia.android.ui.activity.ScreenDriver.click;
import static com.misalia.android.ui.activity.ScreenDriver.open;
import static com.misalia.android.ui.activity.ScreenDriver.settle;
import static com.misalia.android.ui.activity.ScreenDriver.start;
import static com.misalia.android.ui.activity.ScreenDriver.started;
import static com.misalia.android.ui.activity.ScreenDriver.startedAction;
import static com.misalia.android.ui.activity.ScreenDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import app.async.ImmutableList;
import com.misalia.android.R;
import com.misalia.android.ui.home.discovery.view.AuthType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permissions flow as the discovery view starts it, with the location screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsFlowTest {

    @Test
    public void locationGrantedAtTheSystemPromptEndsTheScreenAndTheFlow() throws Exception {
        Activity home = start();
        Activity flow = open(PermissionsFlowActivity.createIntent(home,
                ImmutableList.of(new AuthType[]{AuthType.LOCATION})).getIntent());
        // started returns the intent the flow launched for the location screen; keeping it lets
        // the result be delivered to the flow later against that same intent.
        Intent toLocation = started(flow, LocationPermissionActivity.class);
        Activity location = open(toLocation);
        assertTrue(texts(location).contains(location.getString(R.string.please_turn_on_location_prompt)));

        click(location, R.id.onboarding_continue_btn);
        // With the permission not yet held, continue must start the platform's permission request
        // action. Robolectric shows no system dialog, so the next two steps grant the permission
        // and call the result callback by hand, as the dialog would.
        startedAction(location, "android.content.pm.action.REQUEST_PERMISSIONS");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle(100);
        assertTrue(location.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());

        // The flow receives the location screen's result as the platform would deliver it, for the
        // intent it started; RESULT_OK here must end the flow as well.
        shadowOf(flow).receiveResult(toLocation, Activity.RESULT_OK, null);
        settle(100);
        assertTrue(flow.isFinishing());
    }

    @Test
    public void continueWithLocationAlreadyOnEndsTheScreen() throws Exception {
        // Granting before the screen opens means continue needs no prompt: the screen finishes at
        // once with RESULT_OK, with no settle between the click and the checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity location = open(LocationPermissionActivity.createIntent(start()).getIntent());
        click(location, R.id.onboarding_continue_btn);
        assertTrue(location.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
    }

    @Test
    public void skippingTheLocationScreenCancelsIt() throws Exception {
        Activity location = open(LocationPermissionActivity.createIntent(start()).getIntent());
        // Skip ends the screen with RESULT_CANCELED; no permission is granted in this test.
        click(location, R.id.onboarding_skip_btn);
        assertTrue(location.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(location).getResultCode());
    }
}
