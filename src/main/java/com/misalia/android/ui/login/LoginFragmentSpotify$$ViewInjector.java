/*
 * Wires the btn_spotify_login view in a LoginFragmentSpotify layout to its loginClicked method
 * through a DebouncingOnClickListener, which drops repeated clicks until it re-enables itself.
 */
package com.misalia.android.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;

public class LoginFragmentSpotify$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LoginFragmentSpotify target, Object source) {
        View view;
        // findRequiredView throws if the id is absent and names 'loginClicked' in the message.
        view = finder.findRequiredView(source, R.id.btn_spotify_login, "method 'loginClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View v) {
                target.loginClicked();
            }
        });
    }

    public static void reset(LoginFragmentSpotify target) {
    }
}
