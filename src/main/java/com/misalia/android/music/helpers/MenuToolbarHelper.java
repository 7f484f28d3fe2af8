/*
 * Wires the search activity's toolbar, action bar and service-switcher drawer together, then keeps
 * the toolbar title, search field, login button and drawer indicator in step with the current
 * screen. The constructor does all one-time setup through init. The activity must call setService
 * before updateToolbarState or applySearchMusicServiceTheme, because their root-screen and theme
 * paths dereference musicService. updateToolbarState picks a root layout (search field, login
 * button, user name or service name) or a nested layout titled from the controller's filters. The
 * choice depends on the back stack and the searchEnabled flag.
 */
package com.misalia.android.music.helpers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.LinearLayout;

import com.misalia.android.common.view.MusicServiceThemeAdapter;
import com.misalia.android.common.view.SearchMusicToolbar;
import com.misalia.android.common.view.ServiceSwitcherMenu;
import com.misalia.android.login.LoginIntent;
import com.misalia.android.music.MusicResultVO;
import com.misalia.android.music.SearchMusicActivity;
import com.misalia.android.music.UserLogoImageTarget;
import com.misalia.core.services.music.controllers.MusicSearchController;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.coffeeshop.systembar.SystemBarTintUtils;
import com.dralanor.coffeeshop.util.StringUtil;
import com.dralanor.coffeeshop.util.screen.DimenUtils;

public class MenuToolbarHelper {

    private final SearchMusicToolbar toolbar;
    private final DrawerLayout drawerLayout;
    private final ServiceSwitcherMenu nvServiceSwitcher;
    /**
     * Package-private so the anonymous listeners below can reach it; the activity also acts as
     * toolbar, menu and back-stack listener.
     */
    final SearchMusicActivity parentActivity;
    /**
     * Created in init and resynced from the searchClose callback.
     */
    ActionBarDrawerToggle actionBarDrawerToggle;
    private final SystemBarTintUtils systemBarTintUtils;
    /**
     * Null until setService is called.
     */
    private MusicService musicService;

    public MenuToolbarHelper(final SearchMusicActivity activity,
                             final SearchMusicToolbar toolbar,
                             final DrawerLayout drawerLayout,
                             final ServiceSwitcherMenu nvServiceSwitcher,
                             final SystemBarTintUtils systemBarTintUtils) {
        this.parentActivity = activity;
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;
        this.nvServiceSwitcher = nvServiceSwitcher;
        this.systemBarTintUtils = systemBarTintUtils;
        init();
    }

    private void init() {
        toolbar.setSearchMusicToolbarListener(parentActivity);
        // The getSupportActionBar calls below rely on this call having installed the toolbar as
        // the action bar.
        parentActivity.setSupportActionBar(toolbar);
        toolbar.setCurrentActionBar(parentActivity.getSupportActionBar());
        parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parentActivity.getSupportActionBar().setDisplayUseLogoEnabled(true);
        parentActivity.applyTypefaceOnToolbar(toolbar);

        Drawable upArrow = parentActivity.getResources().getDrawable(2130837717);
        // mutate gives this drawable its own state, so the white tint doesn't leak to other users
        // of the same resource.
        upArrow = DrawableCompat.wrap(upArrow).mutate();
        DrawableCompat.setTint(upArrow, Color.WHITE);
        parentActivity.getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The two statements that follow add the status bar height to the existing top margins of
        // the drawer menu and the toolbar, so both sit below the status bar. They add to the
        // margin rather than set it, so running them twice would double the offset.
        parentActivity.getSupportFragmentManager().addOnBackStackChangedListener(parentActivity);

        ((DrawerLayout.LayoutParams) nvServiceSwitcher.getLayoutParams()).topMargin += systemBarTintUtils.getStatusBarHeight();
        ((LinearLayout.LayoutParams) toolbar.getLayoutParams()).topMargin += systemBarTintUtils.getStatusBarHeight();

        // The toggle drives the drawer from the toolbar's navigation button and keeps the
        // hamburger/arrow icon in sync with the drawer.
        actionBarDrawerToggle = new ActionBarDrawerToggle(parentActivity, drawerLayout, toolbar,
                2131165384, 2131165383);

        // ActionBarDrawerToggle calls this only when its drawer indicator is disabled, so on
        // nested screens the navigation button acts as back.
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.onBackPressed();
            }
        });

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Makes the navigation icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        String shareHeader = parentActivity.getString(2131165469);

        nvServiceSwitcher.getNavInviteFriends().setText(shareHeader);
        nvServiceSwitcher.setMenuListener(parentActivity);
        nvServiceSwitcher.setDrawerLayout(drawerLayout);
        toolbar.setSearchToolbarListener(new SearchMusicToolbar.SearchToolbarListener() {
            @Override
            public void searchOpen() {
                // Do nothing
            }

            @Override
            public void searchClose() {
                // Closing the search field can change the navigation icon, so the toggle is
                // resynced to restore it.
                actionBarDrawerToggle.syncState();
            }
        });
    }

    /**
     * The hamburger and an unlocked drawer appear only at the root (empty back stack) and when not
     * searching. Otherwise the navigation button acts as back and the drawer stays locked closed.
     * For example, a back stack of 1 with searchEnabled false locks it. This is skipped while the
     * search field is open, which keeps its current navigation state.
     */
    public void updateToolbarState(MusicSearchController musicSearchController, String searchQuery, boolean searchEnabled) {
        if (!toolbar.isOpen()) {
            boolean noBackStack = parentActivity.getSupportFragmentManager().getBackStackEntryCount() == 0 && !searchEnabled;
            actionBarDrawerToggle.setDrawerIndicatorEnabled(noBackStack);
            drawerLayout.setDrawerLockMode(noBackStack
                    ? DrawerLayout.LOCK_MODE_UNLOCKED
                    : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Enabled here by default; the nested branch below disables it again.
        toolbar.setSearchEnabled(true);
        toolbar.setSearchQuery(searchQuery);

        // Root layout when there is no controller or the back stack is empty. A null controller
        // takes this branch even with fragments on the back stack.
        if (musicSearchController == null || parentActivity.getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            if (searchEnabled) {
                if (!toolbar.isOpen()) {
                    toolbar.openSearch(false);
                }

                toolbar.setCurrentTitle("");
            } else {
                // Three root cases: a login button when the user isn't logged in and the service
                // supports login, user information when logged in, and otherwise the service's
                // name.
                if (shouldShowLoginButton()) {
                    toolbar.setCurrentTitle("");

                    toolbar.enableLoginButton(new SearchMusicToolbar.OnLoginClickListener() {
                        @Override
                        public void onLoginClick(final MusicService musicService) {
                            handleOnLoginClick();
                        }
                    }, musicService);
                } else {
                    toolbar.disableLoginButton();

                    // Reached when logged in, and also when not logged in but the service has no
                    // configuration or no login support.
                    boolean isLoggedIn = parentActivity.isLoggedIn(musicService.type());

                    if (isLoggedIn) {
                        //We let setUserInformation take care of the user image and name
                        toolbar.setCurrentTitle("");
                        setUserInformation();
                    } else {
                        toolbar.setCurrentTitle(MusicServiceThemeAdapter.from(musicService.type()).getServiceName());
                    }
                }
            }
        } else {
            // Nested screen: the search field is closed and the title is built from the
            // controller's active filters.
            if (toolbar.isOpen()) {
                toolbar.closeSearch(false);
            }

            MusicResult collection = musicSearchController.getMusicResultFilter();
            MusicResultGroup section = musicSearchController.getMusicResultGroupFilter();

            // With a collection titled "Mix" and a section, the title reads "Mix: " plus the
            // section title. With neither filter, the previous title is left unchanged.
            if (collection != null && section != null) {
                toolbar.setCurrentTitle(collection.title() + ": " + MusicResultVO.getSectionTitle(section));
            } else if (section != null) {
                toolbar.setCurrentTitle(MusicResultVO.getSectionTitle(section));
            } else if (collection != null) {
                toolbar.setCurrentTitle(collection.title());
            }

            toolbar.setSearchEnabled(false);
            toolbar.disableLoginButton();
        }
    }

    public void setService(MusicService musicService) {
        this.musicService = musicService;
    }

    /**
     * Applies the service's toolbar background, white title and subtitle, no logo and a white
     * search icon; musicService must be set.
     */
    public void applySearchMusicServiceTheme() {

        toolbar.setBackground(parentActivity.getResources().getDrawable(
                MusicServiceThemeAdapter.from(musicService.type()).getToolbarTransitionResource()
        ));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setLogo(null);

        Drawable searchIcon = toolbar.getIbSearch().getDrawable();
        // Mutated before tinting for the same reason as the up arrow.
        searchIcon = DrawableCompat.wrap(searchIcon).mutate();
        DrawableCompat.setTint(searchIcon, Color.WHITE);
        toolbar.getIbSearch().setImageDrawable(searchIcon);
    }

    /**
     * True only if the user is not logged in, a configuration exists and it reports login support.
     */
    private boolean shouldShowLoginButton() {
        return !parentActivity.isLoggedIn(musicService.type()) &&
                musicService.musicServiceConfiguration() != null &&
                musicService.musicServiceConfiguration().loginSupported();
    }

    final void handleOnLoginClick() {
        // LoginIntent may return null, and then nothing is started.
        Intent intent = LoginIntent.intent(parentActivity, musicService);
        if (intent != null) {
            parentActivity.startActivity(intent);
        }
    }

    /**
     * Cover and name are applied independently. If the name is null, the title stays as the empty
     * string set by the caller.
     */
    private void setUserInformation() {
        MusicServiceUser user = parentActivity.getMusicServiceUser(musicService.type());
        if (user != null) {
            if (user.coverUrl() != null) {
                loadUserImage(user.coverUrl());
            }
            if (user.name() != null) {
                toolbar.setCurrentTitle(user.name());
            }
        }
    }

    /**
     * Null or empty URLs are skipped. Otherwise the image is loaded at 32 density-independent
     * pixels square into a UserLogoImageTarget wrapping the toolbar.
     */
    private void loadUserImage(String thumbnailUrl) {
        if (!StringUtil.isNullOrEmpty(thumbnailUrl)) {
            parentActivity.getPicassoInstance()
                    .load(thumbnailUrl)
                    .resize(DimenUtils.getDensityPixels(parentActivity.getResources(), 32f),
                            DimenUtils.getDensityPixels(parentActivity.getResources(), 32f))
                    .into(new UserLogoImageTarget(toolbar));
        }
    }
}
