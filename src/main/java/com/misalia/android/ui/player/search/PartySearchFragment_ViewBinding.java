/*
 * Binds the view fields of a PartySearchFragment from an inflated layout and wires three click
 * handlers, then undoes both on unbind. The constructor looks up each required view by id and
 * casts it to the field's type. It also keeps the three clickable views, so their listeners can be
 * removed later even after the fragment's own fields are nulled. Call unbind once, after
 * construction; a second call throws.
 */
package com.misalia.android.ui.player.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.menu.ServiceSwitcherMenu;
import com.misalia.android.ui.view.SearchMusicToolbar;

public class PartySearchFragment_ViewBinding implements Unbinder {
    private PartySearchFragment target;

    /**
     * Held here, apart from the fragment's field, so unbind can still reach the view to detach its
     * listener.
     */
    private View serviceSwitcherMenuView;

    private View loginButtonView;

    private View premiumServiceBannerView;

    /**
     * Every lookup runs at once against source. A required id missing from the layout, or a view
     * of the wrong type, makes the Utils call throw, so construction fails.
     */
    public PartySearchFragment_ViewBinding(final PartySearchFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.music_service_search_toolbar, "field 'toolbar'", SearchMusicToolbar.class);
        target.layoutSearchBar = Utils.findRequiredViewAsType(source, R.id.search_app_bar, "field 'layoutSearchBar'", ViewGroup.class);
        target.layoutSearchBarDown = Utils.findRequiredViewAsType(source, R.id.layout_search_bar_down, "field 'layoutSearchBarDown'", ViewGroup.class);
        // The quoted text is only used in the error message that names the field and handler when
        // the lookup fails.
        view = Utils.findRequiredView(source, R.id.ll_service_name, "field 'serviceSwitcherMenu' and method 'onServiceSwitcherEmptyAreaClicked'");
        target.serviceSwitcherMenu = Utils.castView(view, R.id.ll_service_name, "field 'serviceSwitcherMenu'", ServiceSwitcherMenu.class);
        serviceSwitcherMenuView = view;
        // The debouncing listener drops a rapid repeat tap, so onServiceSwitcherEmptyAreaClicked
        // is not run twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onServiceSwitcherEmptyAreaClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onLoginClicked'");
        target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClicked();
            }
        });
        target.llSearchOffline = Utils.findRequiredViewAsType(source, R.id.ll_search_offline, "field 'llSearchOffline'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.premiumServiceBanner, "field 'premiumServiceBanner' and method 'onUpgradeClick'");
        target.premiumServiceBanner = Utils.castView(view, R.id.premiumServiceBanner, "field 'premiumServiceBanner'", ConstraintLayout.class);
        premiumServiceBannerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpgradeClick();
            }
        });
        target.ivServiceIcon = Utils.findRequiredViewAsType(source, R.id.ivServiceIcon, "field 'ivServiceIcon'", ImageView.class);
        target.tvServiceUpgrade = Utils.findRequiredViewAsType(source, R.id.tvServiceUpgrade, "field 'tvServiceUpgrade'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nulling this.target before clearing the fields means a repeated unbind reaches the null
        // check and throws.
        PartySearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.layoutSearchBar = null;
        target.layoutSearchBarDown = null;
        target.serviceSwitcherMenu = null;
        target.loginButton = null;
        target.llSearchOffline = null;
        target.premiumServiceBanner = null;
        target.ivServiceIcon = null;
        target.tvServiceUpgrade = null;

        // Each anonymous listener captures the fragment, so it is removed to stop the view from
        // keeping the fragment alive or calling it after unbind.
        serviceSwitcherMenuView.setOnClickListener(null);
        serviceSwitcherMenuView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        premiumServiceBannerView.setOnClickListener(null);
        premiumServiceBannerView = null;
    }
}
