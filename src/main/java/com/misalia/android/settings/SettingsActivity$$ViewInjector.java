/*
 * Connects SettingsActivity's view fields and click handlers to views found in source by resource
 * id, and reset clears those fields again. inject needs the settings layout to already be present
 * in source, because every lookup is required and fails for a missing view. Each description
 * string names the field or method that depended on the missing view, for the error that lookup
 * reports. reset only nulls the four view fields, so the click listeners stay attached to their
 * views.
 */
package com.misalia.android.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;

public class SettingsActivity$$ViewInjector {
    public static void inject(Finder finder, final com.misalia.android.settings.SettingsActivity target, Object source) {
        target.settingsLayout = (LinearLayout) finder.findRequiredView(source, R.id.settings_root, "field 'settingsLayout'");
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // The logout view is both a field and a click target, so it is looked up once and used for
        // both roles.
        View view = finder.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'onLogoutClicked'");
        target.logoutBtn = (TextView) view;
        view.setOnClickListener(new LogoutClickListener(target));
        target.logoutBtnSeparator = finder.findRequiredView(source, R.id.logout_btn_separator, "field 'logoutBtnSeparator'");
        // The views bound from here on are never kept in fields; only their click listeners are
        // set.
        finder.findRequiredView(source, R.id.privacy, "method 'onPrivacyClicked'").setOnClickListener(new PrivacyClickListener(target));
        finder.findRequiredView(source, R.id.terms, "method 'onTermsClicked'").setOnClickListener(new TermsClickListener(target));
        finder.findRequiredView(source, R.id.faq, "method 'onFaqClicked'").setOnClickListener(new FaqClickListener(target));
        finder.findRequiredView(source, R.id.copyright, "method 'onCopyrightClicked'").setOnClickListener(new CopyrightClickListener(target));
        finder.findRequiredView(source, R.id.like_fb, "method 'onLikeFacebookClicked'").setOnClickListener(new LikeFacebookClickListener(target));
        finder.findRequiredView(source, R.id.follow_twitter, "method 'onFollowTwitterClicked'").setOnClickListener(new FollowTwitterClickListener(target));
        finder.findRequiredView(source, R.id.rate, "method 'onRateClicked'").setOnClickListener(new RateClickListener(target));
    }

    /**
     * Must run after inject, since it only overwrites fields that inject assigned.
     */
    public static void reset(com.misalia.android.settings.SettingsActivity target) {
        target.settingsLayout = null;
        target.toolbar = null;
        target.logoutBtn = null;
        target.logoutBtnSeparator = null;
    }
}
