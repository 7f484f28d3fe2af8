/*
 * Binds the profile setup screen's views: the parent screen's bindings run first, then a debounced
 * click listener on the username field calls onClickUsernameEditText. Reset only delegates to the
 * parent, since this class binds no field of its own.
 */
package com.misalia.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;

public class ProfileSetupActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProfileSetupActivity target, Object source) {
        BaseProfileSetupActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.txt_username, "method 'onClickUsernameEditText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickUsernameEditText();
            }
        });
    }

    public static void reset(ProfileSetupActivity target) {
        BaseProfileSetupActivity$$ViewInjector.reset(target);
    }
}
