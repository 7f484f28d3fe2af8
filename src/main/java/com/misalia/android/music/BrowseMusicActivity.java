/*
 * Shows one music service's results for a user taken from the intent or from the current device
 * session, with a search button, a service drawer and a player panel. onCreate builds the list and
 * toolbar, resolves the user, registers callbacks on a MusicStore and then asks it to refresh.
 * onStart and onStop re-register and drop those callbacks around the visible lifetime. The
 * has_search and user_id extras decide whether the drawer is set up and whether Back asks for
 * confirmation. Picking a search type opens BrowseAllMusicActivity, and the search button opens
 * SearchMusicActivity.
 */
package com.misalia.android.music;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.transition.Transition;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.ConfirmDialogBuilder;
import com.misalia.android.common.ProgressHelper;
import com.misalia.android.common.ServiceSwitcherMenu;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.model.MasterDevice;
import com.misalia.shared.model.MusicResult;
import com.misalia.shared.model.MusicService;
import com.misalia.shared.model.SearchType;
import com.misalia.shared.model.UserSession;
import com.misalia.shared.services.music.MusicProvider;
import com.misalia.shared.services.music.MusicStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 *  Screen that shows main view for searching and browsing music
 */
public class BrowseMusicActivity extends BaseFindMusicActivity {

    @InjectView(R.id.ib_search)
    ImageButton ibSearch;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.rv_music_results)
    RecyclerView rvMusicResults;
    @InjectView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @InjectView(R.id.pb_loading)
    ProgressBar pbLoading;
    @InjectView(R.id.cv_empty_results)
    CardView cvEmptyResults;
    @InjectView(R.id.tv_no_music_description)
    TextView tvNoMusicDescription;
    @InjectView(R.id.dl_drawer)
    DrawerLayout dlDrawer;
    @InjectView(R.id.nv_service_switcher)
    ServiceSwitcherMenu nvServiceSwitcher;

    /**
     * Set by loadUserFromIntent. It stays null when neither the intent nor the current session
     * supplies one, and that null makes onCreate and onBackPressed treat the screen as a top-level
     * one.
     */
    private String userId;

    /**
     * Read by loadResults, which dereferences it, so it must be set before that call.
     */
    MusicResult musicResult;
    @Inject
    MusicProvider musicProvider;
    /**
     * Built in onCreate by the injected provider for this screen's musicService, and used for both
     * the result stream and the state stream.
     */
    MusicStore musicStore;

    private SearchResultAdapter resultAdapter;
    /**
     * Set from b() when the callbacks are registered, and null while the activity is stopped.
     */
    private com.dralanor.scratch.a.b.d_2 searchSubscription;
    private com.dralanor.scratch.a.b.d_2 stateSubscription;

    public static Intent createIntent(Context context, MusicService service,
                                      String userId, String userName,
                                      String userImageUrl, boolean hasSearch,
                                      boolean backHome, boolean openMenu) {
        // Delegates with withSpeedtest set to false.
        return createIntent(context, service, userId, userName, userImageUrl, hasSearch, backHome, openMenu, false);
    }

    public static Intent createIntent(Context context, MusicService service,
                                      String userId, String userName,
                                      String userImageUrl, boolean hasSearch,
                                      boolean backHome, boolean openMenu, boolean withSpeedtest) {
        // Every argument becomes an extra under a fixed key. The readers, such as hasSearch and
        // loadUserFromIntent, look them up by these same keys, so renaming a key means changing
        // both sides.
        Intent i = new Intent(context, BrowseMusicActivity.class);
        i.putExtra("music_service", service);
        i.putExtra("user_id", userId);
        i.putExtra("user_name", userName);
        i.putExtra("user_image", userImageUrl);
        i.putExtra("has_search", hasSearch);
        i.putExtra("with_speedtest", withSpeedtest);
        i.putExtra("back_home", backHome);
        i.putExtra("open_menu", openMenu);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupTransitions runs before super.onCreate and setContentView because
        // Window.requestFeature must be called before any content is added.
        setupTransitions();
        super.onCreate(savedInstanceState);
        // musicProvider is only filled by this inject call, so the store can only be created after
        // it.
        AmpApplication.getComponent().inject(this);
        musicStore = musicProvider.createMusicStore(musicService);
        setContentView(R.layout.activity_browse_music);

        resultAdapter = new SearchResultAdapter(new ArrayList<LoginClickListener>(), true,
                new ResultClickListener(this));
        resultAdapter.setMusicService(musicService);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMusicResults.setLayoutManager(layoutManager);
        rvMusicResults.setAdapter(resultAdapter);

        // Leave room for the status bar above the toolbar
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        lp.topMargin = lp.topMargin + InsetsHelper.getStatusBarHeight();

        InsetsHelper.apply(rvMusicResults, false, true);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        ProgressHelper.setColor(pbLoading, getResources().getColor(ThemeColors.getPrimaryColorId()));

        setStatusBarColor(ThemeColors.getPrimaryDarkColorId(), 1.0F);
        toolbar.setBackgroundColor(getResources().getColor(ThemeColors.getPrimaryColorId()));

        if (useTransitions()) {
            toolbar.setTransitionName("toolbar");
        }

        // Without search, the empty-results card gets the inbox text and the search button is
        // hidden. With search, the icon is wrapped and mutated, so the white tint applies to this
        // button's copy and not to the drawable's shared state.
        if (!hasSearch()) {
            tvNoMusicDescription.setText(getString(R.string.music_title_no_music_inbox));
            ibSearch.setVisibility(View.GONE);
        } else {
            Drawable searchIcon = ibSearch.getDrawable();
            searchIcon = DrawableCompat.wrap(searchIcon).mutate();
            DrawableCompat.setTint(searchIcon, Color.WHITE);

            ibSearch.setImageDrawable(searchIcon);
        }

        // Load the user from the intent, or from the current session
        loadUserFromIntent();

        // The action bar's own title is cleared, and the user name goes into tvToolbarTitle
        // instead.
        getSupportActionBar().setTitle(null);
        // A null savedInstanceState means a fresh start. The onboarding and the screen-view event
        // are therefore skipped when the activity is recreated, for example after rotation.
        if (savedInstanceState == null) {
            if (shouldShowSpeedtest()) {
                OnboardingHelper.show();
            }
        }

        if (savedInstanceState == null) {
            if (hasSearch()) {
                AnalyticsTracker.getInstance().trackScreen(musicService.getName());
            }
        }

        // Same condition as in onBackPressed: with no user id, or with search enabled, the screen
        // gets the service drawer.
        if (userId == null || hasSearch()) {
            setupDrawer(savedInstanceState);
        }
        setupPlayerControls(savedInstanceState);
        // Runs last because it needs both musicStore and the userId found by loadUserFromIntent.
        subscribeToSession();
    }

    @Override
    protected void onUserChanged(MasterDevice user) {
        String inviteFriendsText = getString(R.string.invite_friends);
        if (user != null && user.isConnected()) {
            inviteFriendsText = getString(R.string.user_invite_friends, user.getName());
        }

        nvServiceSwitcher.getNavInviteFriends().setText(inviteFriendsText);
    }

    private void setupDrawer(Bundle savedInstanceState) {
        DrawerLayout dlDrawer = (DrawerLayout) findViewById(R.id.dl_drawer);

        // Hook the drawer toggle up to the toolbar
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, dlDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        dlDrawer.setDrawerListener(drawerToggle);

        // syncState makes the toolbar's drawer icon match whether the drawer is currently open.
        drawerToggle.syncState();

        String inviteFriendsText = getString(R.string.invite_friends);
        if (getMasterDevice() != null && getMasterDevice().isConnected()) {
            inviteFriendsText = getString(R.string.user_invite_friends, getMasterDevice().getName());
        }

        nvServiceSwitcher.getNavInviteFriends().setText(inviteFriendsText);

        nvServiceSwitcher.setMenuListener(this);
        selectServiceMenuItem(nvServiceSwitcher);

        // Opens the drawer only on a fresh start and only when shouldOpenMenu returns true, so a
        // rotation does not reopen it.
        if (savedInstanceState == null && shouldOpenMenu()) {
            dlDrawer.openDrawer(Gravity.START);
        }

        //Hide the UI elements for the services the user cannot access
        if (!isServiceAvailable(MusicService.SONGZA, getMasterDevice())) {
            nvServiceSwitcher.hideNavSongza();
        }
        if (!isServiceAvailable(MusicService.SOUNDCLOUD, getMasterDevice())) {
            nvServiceSwitcher.hideNavSoundcloud();
        }
        if (!isServiceAvailable(MusicService.LOCALDEVICESTREAM, getMasterDevice())) {
            nvServiceSwitcher.hideNavLocal();
        }
    }

    private boolean hasSearch() {
        // An absent extra counts as false, so an intent not built by createIntent gets no search.
        return getIntent().getBooleanExtra("has_search", false);
    }

    /**
     * Example: an intent with user_id and user_name but no user_image sets the title and loads no
     * picture. Without user_id, the profile from the current device's session for this
     * musicService is used. If there is no device, no session or no profile, userId stays null and
     * the title is left unchanged.
     */
    private void loadUserFromIntent() {
        userId = getIntent().getStringExtra("user_id");
        if (userId != null) {
            if (getIntent().getStringExtra("user_image") != null) {
                loadUserImage(getIntent().getStringExtra("user_image"));
            }
            if (getIntent().getStringExtra("user_name") != null) {
                tvToolbarTitle.setText(getIntent().getStringExtra("user_name"));
            }
        } else {
            MasterDevice masterDevice = DeviceManager.getCurrent();
            if (masterDevice != null) {
                UserSession userSession = masterDevice.getUserSession(musicService);
                if (userSession != null && userSession.getProfile() != null) {
                    userId = userSession.getProfile().getId();
                    loadUserImage(userSession.getProfile().getImageUrl());
                    tvToolbarTitle.setText(userSession.getProfile().getName());
                }
            }
        }
    }

    private void loadUserImage(String imageUrl) {
        // Loads nothing when b_2.a returns true for the URL. The same a_2.a call gives both the
        // width and the height, so the picture is resized to a square before ToolbarImageTarget
        // receives it.
        if (!com.dralanor.coffeeshop.util.b_2.a(imageUrl)) {
            Picasso
                    .with(this)
                    .load(imageUrl)
                    .resize(com.dralanor.coffeeshop.util.c.a_2.a(getResources(), 32.0F),
                            com.dralanor.coffeeshop.util.c.a_2.a(getResources(), 32.0F))
                    .into(new ToolbarImageTarget(toolbar));
        }
    }

    private void subscribeToSession() {
        // Callbacks are registered before refresh is called. onStart registers again after a stop
        // but does not call refresh.
        searchSubscription = musicStore.getResults().b(new ResultsCallback(this));
        stateSubscription = musicStore.getState().b(new ExpandEndCallback(this));

        musicStore.refresh(userId, 5);
    }

    @Override
    public void onBackPressed() {
        // Three cases: an expanded player panel is collapsed; a top-level screen (no user id, or
        // search enabled) asks for confirmation and leaves the outcome to ShowEndCallback;
        // otherwise the activity closes normally.
        if (getPanelState() == PanelState.EXPANDED) {
            slidingUpPanel.setPanelState(PanelState.COLLAPSED);
        } else if (userId == null || hasSearch()) {
            new ConfirmDialogBuilder(this)
                    .title(R.string.dialog_not_listening)
                    .content(R.string.dialog_not_listening_discard_content)
                    .positiveText(R.string.dialog_not_listening_yes)
                    .negativeText(R.string.dialog_not_listening_no)
                    .callback(new ShowEndCallback(this))
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home button goes through onBackPressed, so it gets the same panel and
        // confirmation handling. The result of super is still returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.ib_search)
    void onSearchFabClicked() {
        Intent searchIntent = SearchMusicActivity.createIntent(this, musicService,
                true, false, false,
                true);
        if (useTransitions()) {
            startActivity(searchIntent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(searchIntent);
        }
    }


    final void loadResults() {
        // Converts musicResult's items into adapter rows. An empty list leaves the adapter showing
        // whatever it showed before.
        List<LoginClickListener> items = LoginClickListener.fromResult(
                musicResult.getItems(), this);
        if (!items.isEmpty()) {
            resultAdapter.setItems(items, musicService);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        if (!useTransitions()) {
            return;
        }

        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        Transition fade = new Fade();

        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        fade.excludeTarget(R.id.pb_loading, true);
        fade.excludeTarget(R.id.dl_root_view, true);

        // Add transition animations
        getWindow().setReenterTransition(fade);
        getWindow().setReturnTransition(fade);
        getWindow().setEnterTransition(fade);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-creates the handles that onStop released, so the screen keeps receiving updates.
        if (searchSubscription == null) {
            searchSubscription = musicStore.getResults().b(new ResultsCallback(this));
        }
        if (stateSubscription == null) {
            stateSubscription = musicStore.getState().b(new ExpandEndCallback(this));
        }
    }

    @Override
    protected void onStop() {
        // Calls a() on each stored value and clears the field, and that null is what lets onStart
        // register again.
        super.onStop();

        if (searchSubscription != null) {
            searchSubscription.a();
            searchSubscription = null;
        }
        if (stateSubscription != null) {
            stateSubscription.a();
            stateSubscription = null;
        }
    }

    @Override
    public void onItemTypeSelected(SearchType type) {
        // A null type is ignored. The toolbar is passed as the shared element under the name
        // "toolbar", the same name set in onCreate, so both screens must use that name.
        if (type != null) {

            Intent browseIntent = BrowseAllMusicActivity.createIntent(this, musicService, userId, type);

            if (useTransitions()) {
                startActivity(browseIntent,
                        ActivityOptions.makeSceneTransitionAnimation(this, toolbar, "toolbar").toBundle());
            } else {
                startActivity(browseIntent);
            }
        }

    }
}
