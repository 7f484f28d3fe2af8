/*
 * Base login screen for an external service. Subclasses supply resource ids for the service name,
 * description, logo, button image and button color, and may override the background and text
 * colors. createView inflates fragment_service_login, binds the annotated fields through
 * ButterKnife, then pushes those resources into the bound views. When the "skippable" argument is
 * true, it also shows the toolbar and gives it a tinted close icon through the host activity.
 * Login clicks reach the subclass's onLoginClick through the generated injector.
 */
package com.misalia.android.ui.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseFragment;
import com.misalia.android.ui.activity.ServiceLoginWebViewActivity;
import com.misalia.android.ui.view.ButtonWithImage;

public abstract class ServiceLoginBaseFragment extends BaseFragment {

    @InjectView(com.parse.gcm.R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.iv_logo)
    ImageView ivLogo;

    @InjectView(R.id.tv_service_name)
    TextView tvServiceName;

    @InjectView(R.id.tv_desc)
    TextView tvDesc;

    @InjectView(R.id.bt_login)
    ButtonWithImage btLogin;

    @InjectView(R.id.cl_main_layout)
    ConstraintLayout clMainLayout;

    @InjectView(R.id.foreground)
    View foreground;

    /**
     * Each abstract getter returns an Android resource id; all of them are read only in
     * createView, after binding.
     */
    protected abstract int getServiceNameRes();

    protected abstract int getDescRes();

    protected abstract int getLogoRes();

    protected abstract int getLoginButtonImageRes();

    protected abstract int getLoginButtonColorRes();

    /**
     * Subclasses may override these defaults; getTextColorRes also sets the tint of the close
     * icon.
     */
    protected int getBackgroundColorRes() {
        return R.color.white;
    }

    protected int getTextColorRes() {
        return R.color.black;
    }

    @Override
    public View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_service_login, container, false);
        // Binding must come before the calls below, which would otherwise hit still-null fields
        // and throw NullPointerException.
        ButterKnife.inject(this, view);

        clMainLayout.setBackgroundResource(getBackgroundColorRes());

        ivLogo.setImageResource(getLogoRes());

        tvServiceName.setText(getServiceNameRes());

        tvDesc.setText(getDescRes());

        btLogin.setImageResource(getLoginButtonImageRes());
        // The color resource id is turned into a color int here because setBackgroundColor expects
        // a color value, not an id.
        int bgColor = ResourcesCompat.getColor(p(), getLoginButtonColorRes(), null);
        btLogin.setBackgroundColor(bgColor);

        int tintColor = ResourcesCompat.getColor(p(), getTextColorRes(), null);
        tvServiceName.setTextColor(tintColor);
        tvDesc.setTextColor(tintColor);

        // A skippable login shows a toolbar with a close icon tinted like the text
        final Context ctx = m();
        if (ctx != null && isSkippable()) {
            toolbar.setVisibility(View.VISIBLE);
            Drawable drawable = com.dralanor.coffeeshop.view.a_2.a(getTextColorRes(), R.drawable.icn_close, ctx);
            applyToolbarIcon(drawable);
        }

        return view;
    }

    private void applyToolbarIcon(final Drawable drawable) {
        // The cast assumes the host is a ServiceLoginWebViewActivity; any other host type throws
        // ClassCastException here.
        ServiceLoginWebViewActivity activity = (ServiceLoginWebViewActivity) o();
        if (activity == null) {
            return;
        }

        activity.a(toolbar);
        ActionBar actionBar = activity.d_();
        // With no action bar the icon is not applied, but the toolbar stays visible.
        if (actionBar == null) {
            return;
        }

        actionBar.a(drawable);
        actionBar.b(true);
        actionBar.c(false);
    }

    /**
     * The generated injector calls this through the annotated binding, so each subclass's
     * implementation handles the tap.
     */
    @OnClick(R.id.bt_login)
    protected abstract void onLoginClick();

    private boolean isSkippable() {
        // Bundle.getBoolean returns false when the key is absent, so the toolbar stays hidden
        // unless "skippable" is set to true.
        return k().getBoolean("skippable");
    }
}
