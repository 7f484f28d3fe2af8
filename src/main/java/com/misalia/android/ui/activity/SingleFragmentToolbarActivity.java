/*
 * Generic toolbar screen that hosts one fragment, whose class name comes in the launch intent
 * together with a flag that hides the toolbar. The fragment is created by name and added to the
 * content frame only while the support back stack is empty. Up navigation is routed through the
 * same back handling as the system back button.
 */
package com.misalia.android.ui.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.misalia.android.R;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.common.navigation.Navigator;

public class SingleFragmentToolbarActivity extends BaseToolbarActivity {

    /**
     * Stores the class name, not an instance, so the fragment is later built by reflection and
     * needs a public no-argument constructor.
     */
    public static ActivityLauncher newFragmentBuilder(Activity activity, Class<? extends Fragment> fragmentClass,
                                                      boolean overrideToolbar) {
        ActivityLauncher activityLauncher = Navigator.newActivityLauncher(activity, SingleFragmentToolbarActivity.class);
        activityLauncher.putString("FRAGMENT_CLASS", fragmentClass.getName());
        activityLauncher.putBoolean("OVERRIDE_TOOLBAR", overrideToolbar);

        return activityLauncher;
    }

    private String getFragmentClassName() {
        return getIntent().getStringExtra("FRAGMENT_CLASS");
    }

    private boolean shouldOverrideToolbar() {
        return getIntent().getBooleanExtra("OVERRIDE_TOOLBAR", false);
    }

    @Override
    protected void initApp(final Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        setContentView(R.layout.activity_single_fragment_toolbar);

        // Adding only when the back stack is empty keeps a second copy from being stacked on top
        // when entries already exist.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Navigator
                    .newFragmentNavigator(R.id.content_frame,
                            Fragment.instantiate(this,
                                    getFragmentClassName()),
                            getSupportFragmentManager()).add();
        }

        // Hides the toolbar after the layout is set, for fragments that draw their own.
        if (shouldOverrideToolbar()) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Pops one back-stack entry of this manager if any exist; otherwise the default back
        // behaviour applies, which normally closes the activity.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
