/*
 * Binds the views of ServiceLoginBaseFragment from an inflated layout, wires its login button, and
 * later drops those view references. inject looks up each view by id through the finder, casts it
 * to the field's type and assigns it to the target fragment. The bt_login view also gets a click
 * listener that calls the fragment's onLoginClick. reset nulls the same seven fields that inject
 * filled.
 */
package com.misalia.android.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.ui.view.ButtonWithImage;
import com.parse.gcm.R;

public class ServiceLoginBaseFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ServiceLoginBaseFragment target, Object source) {
        // This toolbar id comes from com.parse.gcm.R, while the other ids come from
        // com.misalia.android.R. Each must exist in the inflated layout, or findRequiredView throws.
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.ivLogo = (ImageView) finder.findRequiredView(source, com.misalia.android.R.id.iv_logo, "field 'ivLogo'");
        target.tvServiceName = (TextView) finder.findRequiredView(source, com.misalia.android.R.id.tv_service_name, "field 'tvServiceName'");
        target.tvDesc = (TextView) finder.findRequiredView(source, com.misalia.android.R.id.tv_desc, "field 'tvDesc'");
        // The description names both the field and the method, so a missing button is reported
        // against both bindings.
        View view = finder.findRequiredView(source, com.misalia.android.R.id.bt_login, "field 'btLogin' and method 'onLoginClick'");
        target.btLogin = (ButtonWithImage) view;
        // ButterKnife's debouncing listener forwards to doClick and ignores rapid repeat taps, so
        // one burst of taps triggers onLoginClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
        target.clMainLayout = (ConstraintLayout) finder.findRequiredView(source, com.misalia.android.R.id.cl_main_layout, "field 'clMainLayout'");
        target.foreground = finder.findRequiredView(source, com.misalia.android.R.id.foreground, "field 'foreground'");
    }

    /**
     * Only the fields are cleared; the click listener set in inject stays attached to the button
     * view.
     */
    public static void reset(ServiceLoginBaseFragment target) {
        target.toolbar = null;
        target.ivLogo = null;
        target.tvServiceName = null;
        target.tvDesc = null;
        target.btLogin = null;
        target.clMainLayout = null;
        target.foreground = null;
    }
}
