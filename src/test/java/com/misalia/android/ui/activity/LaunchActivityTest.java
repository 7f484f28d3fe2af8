/*
 * Checks that a launcher start, once the providers run, builds the app component and shows the
 * motto on the launch screen.
 */
package com.misalia.android.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.misalia.android.AmpApplication;
import com.misalia.android.AppHost;
import com.misalia.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherStartsTheAppOnTheLaunchScreen() throws Exception {
        AppHost.startProviders();
        // setup takes the screen through create, start and resume, so its first views are laid out
        // before the checks.
        LaunchActivity screen = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        assertNotNull(AmpApplication.getAppComponent());
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.main_motto)));
    }

    /**
     * Searches the tree depth first; a matching TextView answers with isShown, which also needs
     * every ancestor visible, and a hidden match returns false without stopping the search in its
     * siblings.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
