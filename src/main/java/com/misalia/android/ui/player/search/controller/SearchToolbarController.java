/*
 * Keeps the music search toolbar in step with the current service, the service-switcher menu and
 * the search fragment's browse stack. The constructor stores its collaborators, gets the image
 * loader injected, then wires the listeners and applies the service colour once. After that, the
 * owner calls updateToolbar whenever the query, the selected result or the menu state changes.
 * updateToolbar first sets the back button, then the open-menu or closed-menu look when several
 * services are allowed, and finally the title, search state and cover image while the menu is
 * closed. The limitation flags are read from the online configuration on every call and never
 * cached.
 */
package com.misalia.android.ui.player.search.controller;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.activity.BasePartyActivity;
import com.misalia.android.ui.menu.ServiceSwitcherMenu;
import com.misalia.android.ui.player.search.PartySearchFragment;
import com.misalia.android.ui.player.search.RoundedImageTarget;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.SearchMusicToolbar;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.misalia.ui.drawing.DimensionUtils;
import com.squareup.picasso.RequestCreator;

import app.shared.SharedContainerHolder;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.TextUtils;
import app.client.android.music.service.browse.MusicBrowserModel;

public class SearchToolbarController {
    private final BasePartyActivity activity;

    private final PartySearchFragment searchFragment;

    private final SearchMusicToolbar toolbar;

    /**
     * Wraps the toolbar's search bar image; the signed-in user's cover picture is loaded into it.
     */
    private final RoundedImageTarget coverTarget;

    private final MusicService.Type serviceType;

    private final ServiceSwitcherMenu serviceMenu;

    /**
     * Only consulted when the activity has no account for the service, where true keeps search
     * disabled.
     */
    private final boolean searchLocked;

    private final boolean searchSupported;

    /**
     * Set by injection in the constructor or by ToolbarControllerSetter; loadCoverImage needs it
     * non-null.
     */
    protected ImageLoader imageLoader;

    public SearchToolbarController(BasePartyActivity activity,
                                   PartySearchFragment searchFragment,
                                   SearchMusicToolbar toolbar,
                                   MusicService.Type serviceType,
                                   ServiceSwitcherMenu serviceMenu,
                                   boolean searchLocked,
                                   boolean searchSupported) {
        this.activity = activity;
        this.searchFragment = searchFragment;
        this.toolbar = toolbar;
        this.serviceType = serviceType;
        this.coverTarget = new RoundedImageTarget(toolbar.getSearchBarImage());
        this.serviceMenu = serviceMenu;

        this.searchLocked = searchLocked;
        this.searchSupported = searchSupported;

        // Injection sets imageLoader, which must be in place before updateToolbar can reach
        // loadCoverImage.
        AmpApplication.getAppComponent().inject(this);

        setupToolbar();
    }

    /**
     * Paints the toolbar with the service's accent drawable. If the menu is already open, the
     * open-menu background is shown at once with a zero duration instead of the 300 ms transition
     * used by updateToolbar.
     */
    private void applyServiceStyle() {
        ServiceTheme serviceTheme = ServiceTheme.forService(serviceType);
        Drawable toolbarColor = searchFragment.getResources().getDrawable(serviceTheme.getAccentRes());
        toolbar.setBackground(toolbarColor);
        if (serviceMenu.isMenuVisible()) {
            toolbar.showBackgroundTransition(0);
        }
    }

    /**
     * Walks the shared container to the current online configuration on each call, so a changed
     * configuration takes effect on the next read.
     */
    private AppLimitationFlags getAppLimitationFlags() {
        return SharedContainerHolder
                .sharedContainer()
                .getInstance(OnlineConfigurationManager.class)
                .getConfiguration()
                .appConfiguration()
                .appLimitationFlags();
    }

    private void setupToolbar() {
        // Without multi-service support the dropdown becomes INVISIBLE rather than GONE, so it
        // still keeps its space in the layout.
        int toolbarVisibility = getAppLimitationFlags().supportMultiServices() ? View.VISIBLE : View.INVISIBLE;
        toolbar.getIbDropdown().setVisibility(toolbarVisibility);
        toolbar.setIsSearchSupported(searchSupported);
        // The fragment receives the toolbar's search events, while the anonymous listener below
        // receives show, back and hide.
        toolbar.setSearchMusicToolbarListener(searchFragment);

        toolbar.setSearchToolbarListener(new SearchMusicToolbar.ToolbarListener() {
            @Override
            public void onSearchShown() {
                // ignore
            }

            @Override
            public void onSearchBarBack() {
                searchFragment.isBluetoothDialogEnabled();
            }

            @Override
            public void onSearchHidden() {
                // ignore
            }
        });

        // Service selections from the menu go to the search fragment, not to this controller.
        serviceMenu.setMenuListener(searchFragment);

        applyServiceStyle();
    }

    /**
     * For a null or empty URL nothing is requested and the previous image stays. Otherwise the
     * picture is resized to 32 dp square, converted to pixels with the activity's resources, and
     * delivered to coverTarget.
     */
    private void loadCoverImage(String coverUrl) {
        if (!TextUtils.isNullOrEmpty(coverUrl)) {
            RequestCreator creator = imageLoader.loadUrl(coverUrl);

            creator.resize(DimensionUtils.dpToPx(activity.getResources(), 32f),
                    DimensionUtils.dpToPx(activity.getResources(), 32f));
            creator.into(coverTarget);
        }
    }

    private void bindCurrentUser() {
        // Nothing changes when the activity has no user for this service. A user without a name
        // keeps the current title but still gets a cover load.
        MusicServiceUser currentUser = activity.getMusicServiceUser(serviceType);

        if (currentUser != null) {
            if (currentUser.name() != null) {
                toolbar.setTitle(currentUser.name());
            }
            loadCoverImage(currentUser.coverUrl());
        }
    }

    /**
     * Safe to call repeatedly: each branch sets the views it owns from the arguments and the
     * current menu, search and back-stack state. musicBrowserModel may be null; emptyState selects
     * the blank search-page look when no result is being browsed.
     */
    public void updateToolbar(MusicBrowserModel musicBrowserModel, String query, boolean emptyState) {

        // A child back stack above zero means the user has drilled into a result, which calls for
        // the back button.
        boolean isBrowserStackEmpty = searchFragment.getChildFragmentManager().getBackStackEntryCount() == 0;

        // Example: with search hidden and two stack entries the button is VISIBLE; with search
        // visible it is INVISIBLE whatever the stack holds.
        if (toolbar.isSearchVisible() || isBrowserStackEmpty) {
            toolbar.getBackButton().setVisibility(View.INVISIBLE);
        } else {
            toolbar.getBackButton().setVisibility(View.VISIBLE);
        }

        if (getAppLimitationFlags().supportMultiServices()) {
            if (serviceMenu.isMenuVisible()) {
                toolbar.getIbDropdown().setVisibility(View.VISIBLE);
                toolbar.getIbDropdown().setImageDrawable(searchFragment.getResources().getDrawable(R.drawable.ic_menu_button));
                toolbar.getIvCollapse().setImageDrawable(searchFragment.getResources().getDrawable(R.drawable.ic_collapse_down));
                // With the menu open, the back button is hidden even when the stack check above
                // showed it.
                toolbar.getBackButton().setVisibility(View.INVISIBLE);
                toolbar.getTextView().setTextColor(Color.BLACK);
                toolbar.getTextView().setText(R.string.title_select_service);
                // The open-menu look fades in over 300 ms, and the search button stops responding
                // until the menu closes.
                toolbar.showBackgroundTransition(300);
                toolbar.getSearchBarImage().setVisibility(View.INVISIBLE);
                toolbar.setSearchButtonClickable(false);
            } else {
                // Closing reverses the fade over 200 ms and restores the query text; the
                // closed-menu block below then sets the title, search button and dropdown.
                toolbar.hideBackgroundTransition(200);
                toolbar.getIvCollapse().setImageDrawable(searchFragment.getResources().getDrawable(R.drawable.ic_collapse_up));
                toolbar.setSearchQuery(query);
                toolbar.getIbDropdown().setImageDrawable(searchFragment.getResources().getDrawable(R.drawable.ic_menu_button_pressed));
                toolbar.getTextView().setTextColor(Color.WHITE);
            }
        }

        // Title, search and dropdown state while the service menu is closed
        if (!serviceMenu.isMenuVisible()) {
            toolbar.setSearchButtonClickable(true);
            // Browsing a drilled-in result collapses search without animation and titles the
            // toolbar from the selection. For example, song "Intro" in a group whose header is
            // "Albums" gives "Intro: Albums". With neither a song nor a group, the previous title
            // stays.
            if (musicBrowserModel != null && searchFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                if (toolbar.isSearchVisible()) {
                    toolbar.collapseSearch(false);
                }

                Song song = musicBrowserModel.getSelectedResult();
                MusicResultGroup group = musicBrowserModel.getSelectedGroup();
                if (song != null && group != null) {
                    toolbar.setTitle(song.title() + ": " + SearchItem.getGroupHeader(group));
                } else if (group != null) {
                    toolbar.setTitle(SearchItem.getGroupHeader(group));
                } else if (song != null) {
                    toolbar.setTitle(song.title());
                }
                toolbar.setSearchEnabled(false);
                toolbar.getSearchBarImage().setVisibility(View.GONE);
                toolbar.getIbDropdown().setVisibility(View.INVISIBLE);
            } else if (emptyState) {
                if (!toolbar.isSearchVisible()) {
                    toolbar.expand(false);
                }
                toolbar.setSearchEnabled(true);
                toolbar.setTitle("");
                toolbar.getSearchBarImage().setVisibility(View.GONE);
                toolbar.getIbDropdown().setVisibility(View.INVISIBLE);
            } else {
                // The dropdown reappears here only with multi-service support, undoing the
                // INVISIBLE that the two branches above may have set on an earlier call.
                if (getAppLimitationFlags().supportMultiServices()) {
                    toolbar.getIbDropdown().setVisibility(View.VISIBLE);
                }

                // With an account, the title is cleared and bindCurrentUser may then set the
                // user's name. Without one, the service's own title is shown and searchLocked
                // decides whether search works.
                if (activity.hasMusicService(serviceType)) {
                    toolbar.setTitle("");
                    bindCurrentUser();
                    toolbar.getSearchBarImage().setVisibility(View.VISIBLE);
                    toolbar.setSearchEnabled(true);
                } else {
                    toolbar.setTitle(activity.getString(ServiceTheme.forService(serviceType).getTitleRes()));
                    toolbar.setSearchEnabled(!searchLocked);
                    toolbar.getSearchBarImage().setVisibility(View.GONE);
                }
            }
        }
    }

}
