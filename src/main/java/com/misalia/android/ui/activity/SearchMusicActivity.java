/*
 * Runs a screen where the user browses and searches one music service and sends results to the
 * party queue. Setup order matters: ToolbarController is built before the service is read, because
 * setServiceType updates it. The root result fragment then goes into the results container. Result
 * pages are swapped into that container by showFragment. fragmentStack mirrors the back-stack
 * entries this class adds, so getActiveSearch can tell the toolbar which page is showing. On a
 * first search, a loading screen stays up for at least MIN_LOADING_ANIMATION_DELAY after creation.
 * The sliding player panel is enabled only while the party queue has items.
 */
package com.misalia.android.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.PlaybackSessionHolder;
import com.misalia.android.connection.ConnectionState;
import com.misalia.android.connection.RoleManager;
import com.misalia.android.ui.menu.ServiceSwitcherMenu;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.player.search.SearchListener;
import com.misalia.android.ui.player.search.controller.PanelController;
import com.misalia.android.ui.player.search.controller.ToolbarController;
import com.misalia.android.ui.player.search.fragment.PagedSearchResultFragment;
import com.misalia.android.ui.player.search.fragment.SearchFragment;
import com.misalia.android.ui.player.search.fragment.StaticSearchResultFragment;
import com.misalia.android.ui.player.search.fragment.TabbedSearchResultFragment;
import com.misalia.android.ui.view.LoadingAnimation;
import com.misalia.android.ui.view.ResultPopupMenu;
import com.misalia.android.ui.view.SearchMusicToolbar;
import com.misalia.android.ui.view.ServiceThemeProvider;
import com.misalia.android.ui.view.dialog.DialogBuilder;
import com.misalia.android.ui.view.drawer.DrawerController;
import com.misalia.core.player.PlayerQueue;
import com.misalia.core.player.state.PlayerState;
import com.misalia.core.search.results.SearchResults;
import com.misalia.core.search.results.source.SearchSource;
import com.misalia.shared.analytics.Analytics;
import com.misalia.shared.analytics.events.UiAction;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.SearchCriteria;
import com.misalia.shared.model.music.SearchFilter;
import com.misalia.shared.model.music.SearchRequest;
import com.misalia.shared.party.PartyEvent;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.dralanor.scratch.b.j.y;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.a.t;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Receives back-stack changes, service switches, result taps and menus, search open/close and
 * toolbar text, and routes each into the fragment stack, the panel or party calls.
 */
public class SearchMusicActivity extends BaseActivity2 implements
        FragmentManager.OnBackStackChangedListener,
        ServiceSwitcherMenu.ServiceSwitcherListener,
        SearchItem.SearchItemListener,
        SearchListener,
        SearchMusicToolbar.ToolbarListener {

    /**
     * Milliseconds counted from startTime; runAfterMinimumDelay holds its callbacks until this
     * much time has passed.
     */
    private static final long MIN_LOADING_ANIMATION_DELAY = 1000;

    @InjectView(R.id.layout_search_music)
    LinearLayout layoutSearchMusic;

    @InjectView(R.id.find_music_toolbar)
    SearchMusicToolbar toolbar;

    @InjectView(R.id.layout_activity_container)
    RelativeLayout layoutActivityContainer;

    @InjectView(R.id.activity_player_fragment)
    ViewGroup fragmentContainer;

    @InjectView(R.id.player_sliding_up_panel)
    SlidingUpPanelLayout slidingUpPanel;

    @InjectView(R.id.empty_library)
    View vEmptyLibrary;

    @InjectView(R.id.vs_party_loading)
    ViewSelector vsLoading;

    @InjectView(R.id.loading_party)
    FrameLayout flLoadingParty;

    @InjectView(R.id.search_music_fragment)
    FrameLayout flSearchMusicContent;

    @InjectView(R.id.pb_loading_party)
    ProgressBar pbLoadingParty;

    @InjectView(R.id.drawer_layout)
    DrawerLayout dlDrawer;

    @InjectView(R.id.service_switcher)
    ServiceSwitcherMenu nvServiceSwitcher;

    /**
     * Current service. It is written only through setServiceType, which substitutes the provider's
     * default when given null.
     */
    protected MusicService serviceType;

    /**
     * Root result page for the current service, rebuilt by every resetSearchFragment. It is shown
     * without a back-stack entry, so it never appears in fragmentStack.
     */
    protected SearchFragment serviceFragment;

    /**
     * Page for typed queries, built when search opens with an empty fragmentStack. It stays set
     * after search closes, and getActiveSearch compares its SearchSource with the bottom of the
     * stack.
     */
    protected SearchFragment queryFragment;

    private DrawerController drawerController;

    /**
     * SearchSource of serviceFragment, replaced each time resetSearchFragment runs.
     */
    private SearchSource searchState;

    /**
     * Starts empty and is cleared when search closes with no active page. onSearchQueryChanged
     * writes it only when the text differs.
     */
    protected String searchQuery = "";

    /**
     * Changed only in onSearchStateChanged, and only while getActiveSearch returns null.
     */
    private boolean isSearchOpen = false;

    /**
     * One SearchSource for each fragment that showFragment added to the back stack. onBackPressed
     * pops it together with popBackStack to keep the two in step.
     */
    private Stack<SearchSource> fragmentStack = new Stack<>();

    com.dralanor.scratch.b.m.b_2.a_2 timerFactory;

    /**
     * Holds the latest delayed callback handle. runAfterMinimumDelay and cancelPendingTimer call
     * a() on the old one and drop it before anything else is stored.
     */
    private com.dralanor.scratch.b.m.b_2 pendingTimer;

    /**
     * Set at the end of onActivityCreate; the minimum loading time is measured from here.
     */
    private long startTime = 0;

    /**
     * Login state of the current service, taken on each resume and compared after a trip to
     * settings.
     */
    private boolean isUsersService;

    private ToolbarController toolbarController;
    private PanelController panelController;

    PlaybackSessionHolder preferences;

    InputMethodManager inputMethodManager;

    /**
     * Tints the toolbar with the current service's color as the panel moves. It is registered in
     * onActivityResumed and removed in onActivityPaused.
     */
    private SlidingUpPanelLayout.c_2 panelListener = new SlidingUpPanelLayout.c_2() {
        @Override
        public void a(View panel, float slideOffset) {
            // The factor falls as the offset grows: offset 0 gives 1.0, 0.25 gives 0.75, and 1
            // gives 0.
            SearchMusicActivity.this.applyToolbarColor(ServiceThemeProvider.forService(serviceType.getType())
                    .getToolbarColor(), 1.0f - slideOffset);
        }

        @Override
        public void a(View panel) {
            // Fixed factor 1.0, the same as slide offset 0.
            SearchMusicActivity.this.applyToolbarColor(ServiceThemeProvider.forService(serviceType.getType())
                    .getToolbarColor(), 1.0f);
        }

        @Override
        public void b(View panel) {
            // Fixed factor 0.0, the same as slide offset 1.
            SearchMusicActivity.this.applyToolbarColor(ServiceThemeProvider.forService(serviceType.getType())
                    .getToolbarColor(), 0.0f);
        }

        // c and d leave the toolbar alone; only the three callbacks above change it.
        @Override
        public void c(View panel) {
        }

        @Override
        public void d(View panel) {
        }
    };

    /**
     * Shared by every result fragment built here. It returns this activity as the
     * SearchItemListener and the inherited imageLoader.
     */
    private SearchFragment.SearchFragmentListener resultCallbacks =
            new SearchFragment.SearchFragmentListener() {
                @Override
                public SearchItem.SearchItemListener getSearchItemListener() {
                    return SearchMusicActivity.this;
                }

                @Override
                public t getImageLoader() {
                    return imageLoader;
                }
            };

    /**
     * The three extras are read back by readServiceFromIntent and isFirstSearch under the same
     * keys, so the key strings must match on both sides.
     */
    public static Intent createIntent(Context context,
                                      MusicService.ServiceType serviceType, boolean firstSearch, String sourceQuery) {
        Intent searchIntent = new Intent(context, SearchMusicActivity.class);
        searchIntent.putExtra("music_service_type",
                serviceType);
        searchIntent.putExtra("first_search",
                firstSearch);
        searchIntent.putExtra("query", sourceQuery);
        return searchIntent;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        AmpApplication.getComponent().inject(this);
        initWindow();
        setContentView(R.layout.activity_search_music);

        // Must exist before readServiceFromIntent, because setServiceType calls
        // toolbarController.setMusicService.
        toolbarController = new ToolbarController(this, toolbar, dlDrawer,
                nvServiceSwitcher, windowInsetsHelper);

        readServiceFromIntent();

        drawerController = new DrawerController(this, dlDrawer);

        panelController = new PanelController(this, slidingUpPanel,
                fragmentContainer, layoutActivityContainer);
        // savedInstanceState is null on a fresh start and carries the panel's saved state on
        // re-creation.
        panelController.restoreState(savedInstanceState);

        // Needs serviceType from readServiceFromIntent to build the root page.
        resetSearchFragment();

        windowInsetsHelper.applyInsets(flSearchMusicContent, false, true);

        // This background is dropped later by the out-animation listener that hideLoadingAnimation
        // installs.
        flLoadingParty.setBackgroundResource(R.drawable.bg_home);
        // On a first search the spinner keeps running until requestFirstSearch or
        // handleFirstSearch hides it; otherwise content shows at once.
        if (isFirstSearch()) {
            LoadingAnimation loadingAnimation = new LoadingAnimation(pbLoadingParty);
            pbLoadingParty.startAnimation(loadingAnimation);
        } else {
            hideLoadingAnimation();
            showSearchContent();
        }

        // The minimum loading delay starts here, after all setup above.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onActivityResumed() {
        super.onActivityResumed();

        // The flag is set only when settings is opened from the drawer. The search is rebuilt only
        // if login state changed since the last resume, e.g. logged out then and logged in now.
        if (preferences.wasSettingsOpened()) {
            preferences.setSettingsOpened(false);
            if (isUsersService != isLoggedIn(serviceType.getType())) {
                resetSearch();
            }
        }

        // Saved for the next comparison after settings.
        isUsersService = isLoggedIn(serviceType.getType());

        if (panelController != null) {
            panelController.addPanelSlideListener(panelListener);
        }
    }

    @Override
    protected void onActivityStopped() {
        super.onActivityStopped();
    }

    @Override
    protected void onActivityStarted() {
        super.onActivityStarted();
        // Puts the kept query back into the toolbar text each time the activity starts.
        toolbar.setSearchQuery(searchQuery);
        drawerController.syncState();
    }

    @Override
    protected void onActivityPaused() {
        super.onActivityPaused();
        // Undoes the registration made in onActivityResumed, so the listener is attached only
        // while resumed.
        if (panelController != null) {
            panelController.removePanelSlideListener(panelListener);
        }
    }

    @Override
    protected void onRoleChanged(RoleManager roleManager) {
        super.onRoleChanged(roleManager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press inside the results area while a text field has focus, the field loses focus
        // and the keyboard closes. Raw coordinates and the global visible rect are both in screen
        // space.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                flSearchMusicContent.getGlobalVisibleRect(outRect);
                if (outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(
                            v.getWindowToken(),
                            0);
                }
            }
        }

        // Every event still goes through normal dispatch, including the press that closed the
        // keyboard.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home acts like back, then the default handling still runs and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Checks run in this order: an expanded panel collapses; more than one back-stack entry
        // pops one page; an open search closes the drawer, or collapses the search if closeDrawer
        // returned false; exactly one entry pops it; with none left, a dialog offers to end the
        // party.
        if (panelController.isPanelExpanded()) {
            panelController.collapsePanel();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // fragmentStack is popped with the back stack so getActiveSearch keeps pointing at the
            // visible page. The empty check covers entries that showFragment never pushed.
            if (!fragmentStack.isEmpty()) {
                fragmentStack.pop();
            }
            getSupportFragmentManager().popBackStack();
        } else if (isSearchOpen) {
            if (!drawerController.closeDrawer()) {
                toolbar.collapseSearch();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (!fragmentStack.isEmpty()) {
                fragmentStack.pop();
            }
            getSupportFragmentManager().popBackStack();
        } else {
            new DialogBuilder(this)
                    .title(R.string.dialog_end_party_title)
                    .content(R.string.dialog_end_party_confirm_message)
                    .positiveText(R.string.dialog_end_party_positive_button)
                    .negativeText(R.string.btn_cancel)
                    .callback(new com.afollestad.materialdialogs.f_2.b_2() {
                        @Override
                        public void b(com.afollestad.materialdialogs.f_2 dialog) {
                            endParty();
                        }

                        @Override
                        public void c(com.afollestad.materialdialogs.f_2 dialog) {
                            // do nothing
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onSearchStateChanged(boolean isOpen, boolean isInstant) {
        // Open state and query follow the toolbar only while no result page sits above the query
        // fragment. Deeper in the stack the flag is kept, and closing is handled as a back step
        // below.
        if (getActiveSearch() == null) {
            isSearchOpen = isOpen;
            if (!isOpen) {
                searchQuery = "";
                if (queryFragment != null)
                    queryFragment.setQuery(searchQuery);
                if (toolbar != null)
                    toolbar.setSearchQuery(searchQuery);
            }
        }
        // Example: stack empty and search opened, so a new query fragment is pushed, giving
        // [query]. When search closes, getActiveSearch is null, the query is cleared, and
        // onBackPressed pops that single entry unless the panel is expanded.
        if (fragmentStack.isEmpty() && isSearchOpen) {
            createQueryFragment();
            showFragment(queryFragment, true);
        } else if (!isSearchOpen) {
            onBackPressed();
        }
        // Runs after every change so the toolbar matches the active page, query and open flag.
        toolbarController.update(getActiveSearch(), searchQuery, isSearchOpen);
    }

    @Override
    public void onSearchSelected(final SearchItem searchItem) {
        // Navigable items open a new page over the current one, playable items are played, and
        // items that are neither are ignored.
        if (searchItem.isNavigable()) {
            // Each pushed page gets its own SearchSource tied to the current service.
            SearchSource searchSource = new SearchSource(serviceType);
            ArrayList<SearchResults.Item> resultItems = SearchResults.getItems(
                    searchSource.getMusicService().getType(),
                    searchItem.getRequest() == null ? null : searchItem.getRequest().getCategory(), false);
            // The same category list decides both the fragment type here and the request narrowing
            // below.
            SearchFragment nextFragment = createResultFragment(resultItems,
                    searchItem.getRequest(),
                    true, false, resultCallbacks, searchSource);
            searchSource.setRequest(searchItem.getRequest());
            // With exactly one category and a paged page, the stored request becomes that category
            // alone, replacing the item's own request.
            if (resultItems.size() == 1 && nextFragment instanceof PagedSearchResultFragment) {
                searchSource.setRequest(new SearchCriteria.Builder()
                        .category(resultItems.get(0).getCategory()).build());
            }
            showFragment(nextFragment, true);
        } else if (searchItem.isPlayable()) {
            playSearchResult(searchItem);
        }
    }

    @Override
    public void showResultMenu(View v, final SearchItem searchItem) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
                R.style.WhitePopupMenuTheme);
        ResultPopupMenu popup = new ResultPopupMenu(wrapper, v,
                Gravity.CENTER_HORIZONTAL | Gravity.END);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_search_result, popup.getMenu());

        // Every action returns false. Play next and add next fall back to playing now when the
        // queue is empty.
        popup.setListener(
                new ResultPopupMenu.Listener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_play_now:
                                playSearchResult(searchItem);
                                return false;
                            case R.id.action_play_next:
                                insertSearchResultNext(searchItem);
                                return false;
                            case R.id.action_add_next:
                                appendSearchResult(searchItem);
                                return false;
                            default:
                                return false;
                        }
                    }
                });

        popup.show();
    }

    @Override
    public void onBackStackChanged() {
        // Keeps the toolbar in step after any back-stack change, including pops from
        // onBackPressed.
        toolbarController.update(getActiveSearch(), searchQuery, isSearchOpen);
    }

    @Override
    public void onServiceChanged(MusicService.ServiceType serviceType) {
        // switchService ignores a choice equal to the current service.
        switchService(serviceType);
    }

    @Override
    protected void onBluetoothSpeakerHost(String message) {
        new DialogBuilder(this).title(R.string.bluetooth_speaker_host_title)
                .content(R.string.bluetooth_speaker_host)
                .neutralText(R.string.btn_ok)
                .show();
    }

    @Override
    public void onNavigationItemSelected(int menuItem) {
        if (menuItem == R.id.nav_end_party) {
            new DialogBuilder(this)
                    .title(R.string.dialog_end_party_title)
                    .content(R.string.dialog_end_party_confirm_message)
                    .positiveText(R.string.dialog_end_party_positive_button)
                    .negativeText(R.string.btn_cancel)
                    .callback(new com.afollestad.materialdialogs.f_2.b_2() {
                        @Override
                        public void b(com.afollestad.materialdialogs.f_2 dialog) {
                            endParty();
                        }
                    })
                    .show();
        } else if (menuItem == R.id.nav_invite_friends) {
            inviteFriends(UiAction.CLICK);
        } else if (menuItem == R.id.nav_settings) {
            // The flag is set before leaving so onActivityResumed can check login state on return.
            preferences.setSettingsOpened(true);
            openSettings();
        }
    }

    /**
     * Returns the top result page but hides the query fragment itself. Pages are matched by
     * identity. Examples: empty → null; [query] → null; [query, album] → album; [album] with no
     * query page at the bottom → album.
     */
    @Nullable
    protected SearchSource getActiveSearch() {
        SearchSource currentSearchSource = queryFragment == null ? null : queryFragment.getSearchSource();
        if (fragmentStack.empty()) {
            return null;
        } else if (fragmentStack.get(0) == currentSearchSource) {
            return fragmentStack.size() > 1 ? fragmentStack.peek() : null;
        } else {
            return fragmentStack.peek();
        }
    }

    @Override
    protected void onPartyReady() {
        super.onPartyReady();

        // A pending first search starts only once the party is ready.
        if (isFirstSearch()) {
            requestFirstSearch();
        }
        // Every party update rechecks whether the panel should be shown.
        subscriptionManager.b(
                partyManager.getParty().getUpdates().a(new com.dralanor.scratch.b.e.d_2.a_2<PartyEvent>() {
                    @Override
                    public void a(com.dralanor.scratch.b.e.d_2.d_3 subscription, PartyEvent value) {
                        updatePanelState();
                    }
                }, y.a()));
        panelController.onPartyReady();
        // Also checked once right away, without waiting for the first update.
        updatePanelState();
    }

    private void updatePanelState() {
        // 1 when there is no party or its queue is empty, 0 otherwise.
        int isCatalogEmpty = partyManager.getParty() == null ||
                partyManager.getParty().getQueue().getItems().isEmpty() ? 1 : 0;
        // Acts only on a change of state, so repeated calls with the same queue state do nothing.
        // The panel is disabled and collapsed when the queue empties, and enabled and shown when
        // items appear.
        if (isCatalogEmpty != 0 && panelController.isPanelEnabled()) {
            panelController.setPanelEnabled(false);
            panelController.collapsePanel();
        } else if (isCatalogEmpty == 0 && !panelController.isPanelEnabled()) {
            panelController.setPanelEnabled(true);
            panelController.showPanel();
            // A newly shown panel starts the toolbar at factor 0.0, the same value panelListener's
            // b callback uses. Analytics records only this enabling step.
            applyToolbarColor(ServiceThemeProvider.forService(serviceType.getType())
                    .getToolbarColor(), 0.0f);
            Analytics.getInstance().trackPlayerShown(serviceType.getType().getId());
        }
    }

    @Override
    protected void onQueueChanged(PlayerQueue queue) {
        // A queue change first hides the progress indicator, then lets the panel refresh its queue
        // view.
        hideProgress();
        panelController.onQueueChanged(queue);
    }

    @Override
    protected void onPlayerStateChanged(PlayerState state) {
        panelController.onPlayerStateChanged(state);
    }

    @Override
    public void onPanelClicked() {
        inviteFriends(UiAction.CLICK);
    }

    @Override
    public void addPanelSlideListener(SlidingUpPanelLayout.c_2 listener) {
        // These panel methods only forward to panelController, so callers reach the panel through
        // the activity.
        panelController.addPanelSlideListener(listener);
    }

    @Override
    public void removePanelSlideListener(SlidingUpPanelLayout.c_2 listener) {
        panelController.removePanelSlideListener(listener);
    }

    @Override
    public void setDragView(View dragView) {
        panelController.setDragView(dragView);
    }

    @Override
    public void addPanelStateListener(SlidingUpPanelLayout.d_2 listener) {
        panelController.addPanelStateListener(listener);
    }

    @Override
    public void onSearchQueryChanged(String s) {
        // Only changed text starts a search; the same text arriving again is ignored.
        if (!s.equals(searchQuery)) {
            searchQuery = s;
            searchOrRequestPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 162 is the request code both permission prompts here use. A single granted result
        // resumes the flow: a pending first search reruns requestFirstSearch, otherwise the search
        // runs. A denial, or any other code, goes to handleFirstSearch.
        if (requestCode == 162 &&
                grantResults.length == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isFirstSearch()) {
                requestFirstSearch();
            } else {
                searchOrRequestPermission();
            }
        } else {
            handleFirstSearch();
        }
    }

    /**
     * Clears the query, rebuilds the root page, and retints the toolbar if the search layout is
     * visible. It then syncs the service switcher and searches again, which may ask for storage
     * permission first.
     */
    private void resetSearch() {
        searchQuery = "";
        resetSearchFragment();
        if (layoutSearchMusic.getVisibility() == View.VISIBLE) {
            showSearchContent();
        }
        updateServiceMenu(nvServiceSwitcher);
        searchOrRequestPermission();
    }

    private void updateServiceMenu(ServiceSwitcherMenu switcher) {
        switcher.setSelectedService(serviceType.getType());
    }

    private void switchService(MusicService.ServiceType serviceType) {
        // The same type is a no-op. Otherwise the choice is stored as the last service before the
        // search is rebuilt.
        if (this.serviceType.getType() != serviceType) {
            preferences.setLastServiceType(serviceType);
            setServiceType(getMusicService(serviceType.getId()));
            resetSearch();
        }
    }

    private boolean isFirstSearch() {
        // requestFirstSearch and handleFirstSearch overwrite this extra with false, so it stays
        // true only until one of them proceeds.
        return getIntent().getBooleanExtra("first_search", false);
    }

    private void showFragment(SearchFragment destinationFragment, boolean addToBackStack) {
        // Replaces whatever page is in the results container.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.search_music_fragment, destinationFragment);
        // Only back-stack pushes also push onto fragmentStack; the root page goes in with false,
        // which keeps the two stacks in step.
        if (addToBackStack) {
            fragmentStack.push(destinationFragment.getSearchSource());
            transaction.addToBackStack(null);
        }
        // Allows the swap even after state has been saved, at the cost of the change being lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void showSearchContent() {
        // Shows the content with the toolbar at full factor 1.0.
        applyToolbarColor(ServiceThemeProvider.forService(serviceType.getType())
                .getToolbarColor(), 1.0f);
        toolbarController.showToolbar();
    }

    private SearchFragment createSearchFragment(@NonNull MusicService.ServiceType serviceType,
                                                @Nullable SearchRequest request, boolean isFirstSearch, boolean isInstant,
                                                SearchFragment.SearchFragmentListener callbacks, SearchSource searchSource) {
        // Looks up categories with the last flag false; createQueryFragment uses true for its own
        // lookup.
        ArrayList<SearchResults.Item> resultItems = SearchResults.getItems(serviceType,
                request == null ? null : request.getCategory(), false);
        return createResultFragment(resultItems, request, isFirstSearch, isInstant, callbacks, searchSource);
    }

    private SearchFragment createResultFragment(ArrayList<SearchResults.Item> items,
                                                @Nullable SearchRequest request, boolean isFirstSearch, boolean isInstant,
                                                SearchFragment.SearchFragmentListener callbacks, SearchSource searchSource) {
        SearchFragment fragment;
        // Fewer than two categories plus explicit request items gives a static list of those
        // items. Fewer than two otherwise gives a paged list for the request's query. Two or more
        // give tabs. E.g. 3 categories → tabbed; 1 category and a request with 5 items → static
        // with those 5; none and a null request → paged with a null query.
        if (items.size() < 2 &&
                request != null && request.getItems() != null && !request.getItems().isEmpty()) {
            fragment = StaticSearchResultFragment.newInstance(dpToPx(16),
                    null, callbacks, null, searchSource);
            ((StaticSearchResultFragment) fragment).setItems(
                    SearchItem.fromItems(request.getItems(), this));
        } else if (items.size() < 2) {
            fragment = PagedSearchResultFragment.newInstance(true, 0, isFirstSearch,
                    isInstant, request == null ? null : request.getQuery(), callbacks, searchSource);
        } else {
            fragment = TabbedSearchResultFragment.newInstance(items, isFirstSearch,
                    isInstant, callbacks, searchSource);
        }
        return fragment;
    }

    private void searchOrRequestPermission() {
        // For the device music library without storage read permission, this asks for it instead
        // of searching. onRequestPermissionsResult then resumes.
        if (MusicService.ServiceType.MUSICLIBRARY == serviceType.getType() &&
                isStoragePermissionMissing()) {
            ActivityCompat.requestPermissions(SearchMusicActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    162);
        } else {
            performSearch();
        }
    }

    private void performSearch() {
        cancelPendingTimer();
        // The root page gets the query when there is no query fragment, or when b_2.a accepts the
        // query while the toolbar search is collapsed. With search expanded, a query b_2.a accepts
        // shows the query fragment's empty state. Any other query goes to the query fragment.
        if ((com.dralanor.coffeeshop.util.b_2.a(searchQuery) && !toolbar.isSearchExpanded())
                || queryFragment == null) {
            serviceFragment.setQuery(searchQuery);
            serviceFragment.refresh();
        } else if (com.dralanor.coffeeshop.util.b_2.a(searchQuery)) {
            queryFragment.showEmptyState();
        } else {
            queryFragment.setQuery(searchQuery);
        }
    }

    private void cancelPendingTimer() {
        // Calls a() on the held handle and drops it, so the next runAfterMinimumDelay finds
        // nothing stored.
        if (pendingTimer != null) {
            pendingTimer.a();
            pendingTimer = null;
        }
    }

    private boolean isStoragePermissionMissing() {
        return ActivityCompat.checkSelfPermission(SearchMusicActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED;
    }

    private void hideLoadingAnimation() {
        // The listener is attached before a(...) runs, so the loading background is cleared when
        // the out animation ends.
        vsLoading.getOutAnimation()
                .setAnimationListener(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // do nothing
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                flLoadingParty.setBackground(null);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                                // do nothing
                            }
                        });
        vsLoading.a(R.id.layout_search_music);
    }

    private void resetSearchFragment() {
        toolbar.setSearchQuery(searchQuery);
        // Runs before the new root page exists, using the current stack and query.
        toolbarController.update(getActiveSearch(), searchQuery, isSearchOpen);

        searchState = new SearchSource(serviceType);

        SearchFilter artistFilter = null;

        // When logged in, the root request is a users filter carrying the account id. Otherwise
        // the request stays null and the root page is built without one.
        if (isLoggedIn(serviceType.getType())) {
            artistFilter = new SearchFilter.Builder()
                    .type("users")
                    .id(getAccount(serviceType.getType()).getId())
                    .build();
            searchState.setRequest(artistFilter);
        }

        // The root page is always built with isFirstSearch true and isInstant false.
        serviceFragment = createSearchFragment(serviceType.getType(), artistFilter, true,
                false, resultCallbacks, searchState);
        showFragment(serviceFragment, false);
    }

    private void requestFirstSearch() {
        if (serviceType.getType() == MusicService.ServiceType.MUSICLIBRARY &&
                isStoragePermissionMissing()) {
            ActivityCompat.requestPermissions(SearchMusicActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    162);
        } else {
            // Clears the extra before scheduling, so isFirstSearch returns false afterwards and
            // this path is not repeated.
            getIntent().putExtra("first_search", false);

            runAfterMinimumDelay(
                    new com.dralanor.scratch.b.m.c_2() {
                        @Override
                        public void a() {
                            showSearchContent();
                            hideLoadingAnimation();
                        }
                    });
        }
    }

    private void handleFirstSearch() {
        // If still on a first search, online, and on a service other than the default, the default
        // is switched in after the minimum delay. A second runAfterMinimumDelay then rechecks the
        // time before showing content.
        if (isFirstSearch() && partyManager.getConnectionState() != ConnectionState.OFFLINE
                && musicServiceProvider.getDefaultMusicService()
                .getType() != serviceType.getType()) {
            getIntent().putExtra("first_search", false);

            runAfterMinimumDelay(
                    new com.dralanor.scratch.b.m.c_2() {
                        @Override
                        public void a() {
                            switchService(musicServiceProvider.getDefaultMusicService()
                                    .getType());
                            runAfterMinimumDelay(
                                    new com.dralanor.scratch.b.m.c_2() {
                                        @Override
                                        public void a() {
                                            showSearchContent();
                                            hideLoadingAnimation();
                                        }
                                    });
                        }
                    });
        } else if (isFirstSearch()) {
            runAfterMinimumDelay(
                    new com.dralanor.scratch.b.m.c_2() {
                        @Override
                        public void a() {
                            showSearchContent();
                            hideLoadingAnimation();
                        }
                    });
        }
    }

    // Keeps the loading screen up until at least a second has passed since creation.
    private void runAfterMinimumDelay(final com.dralanor.scratch.b.m.c_2 callback) {
        long now = System.currentTimeMillis();

        // Inside the window the callback waits only for the remainder: e.g. created at 0 and
        // called at 300 ms gives a 700 ms wait. Past the window it runs at once on the calling
        // thread.
        if (now - startTime < MIN_LOADING_ANIMATION_DELAY) {
            // Only the latest callback is kept in pendingTimer; an earlier one gets a() and is
            // dropped.
            if (pendingTimer != null) {
                pendingTimer.a();
                pendingTimer = null;
            }
            // Gets a new handle from timerFactory.a() and gives it the wrapped callback together
            // with the remaining milliseconds.
            pendingTimer = timerFactory.a();
            pendingTimer.a(new com.dralanor.scratch.b.m.c_2() {
                @Override
                public void a() {
                    // The delayed callback is posted to the UI thread because it touches views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.a();
                        }
                    });
                }
            }, MIN_LOADING_ANIMATION_DELAY - (now - startTime));
        } else {
            callback.a();
        }
    }

    private void createQueryFragment() {
        SearchSource searchSource = new SearchSource(serviceType);
        ArrayList<SearchResults.Item> resultItems = SearchResults
                .getItems(serviceType.getType(), null, true);
        // With no instant categories for the service, this falls back to createSearchFragment.
        // That method repeats the lookup with the last flag false, so it may still pick tabs.
        if (resultItems.isEmpty()) {
            queryFragment = createSearchFragment(serviceType.getType(), null,
                    false, true, resultCallbacks, searchSource);
        } else {
            queryFragment = TabbedSearchResultFragment.newInstance(resultItems, false,
                    true, resultCallbacks, searchSource);
        }
    }

    private void readServiceFromIntent() {
        // A missing bundle, a missing extra, or a value of another type all leave the choice to
        // the default service below.
        Object type = getIntent().getExtras() != null ?
                getIntent().getExtras()
                .getSerializable("music_service_type") : null;
        if (type != null && type instanceof MusicService.ServiceType) {
            setServiceType(getMusicService(((MusicService.ServiceType) type).getId()));
        }

        if (serviceType == null) {
            setServiceType(musicServiceProvider.getDefaultMusicService());
        }
    }

    /**
     * Also updates toolbarController, so that controller must exist before the first call.
     */
    private void setServiceType(@Nullable MusicService serviceType) {
        if (serviceType == null) {
            this.serviceType = musicServiceProvider.getDefaultMusicService();
        } else {
            this.serviceType = serviceType;
        }
        toolbarController.setMusicService(this.serviceType);
    }

    private void playSearchResult(final SearchItem searchItem) {
        // When partyManager.play delivers the item, the panel is enabled, shown and told what
        // played. Analytics is recorded right away, without waiting for that result.
        subscriptionManager.b(
                partyManager
                        .play(searchItem)
                        .b(new com.dralanor.scratch.b.e.d_2.a_2<SearchItem>() {
                            @Override
                            public void a(com.dralanor.scratch.b.e.d_2.d_3 subscription, SearchItem value) {
                                SearchMusicActivity.this.panelController.setPanelEnabled(true);
                                SearchMusicActivity.this.panelController.showPanel();
                                SearchMusicActivity.this.panelController.onItemPlayed(value);
                            }
                        }, y.a()));
        Analytics.getInstance().trackItemAdded(serviceType.getType()
                .getId(), searchItem.getRequest());
    }

    private void insertSearchResultNext(final SearchItem searchItem) {
        // Needs an existing party. With an empty queue, play next becomes play now.
        if (partyManager.getParty().getQueue().getCount() == 0) {
            playSearchResult(searchItem);
        } else {
            partyManager.playNext(searchItem);
            Analytics.getInstance().trackItemAdded(serviceType.getType()
                    .getId(), searchItem.getRequest());
        }
    }

    private void appendSearchResult(final SearchItem searchItem) {
        // Needs an existing party. With an empty queue, appending becomes play now.
        if (partyManager.getParty().getQueue().getCount() == 0) {
            playSearchResult(searchItem);
        } else {
            partyManager.addToQueue(searchItem);
            Analytics.getInstance().trackItemAdded(serviceType.getType()
                    .getId(), searchItem.getRequest());
        }
    }
}
