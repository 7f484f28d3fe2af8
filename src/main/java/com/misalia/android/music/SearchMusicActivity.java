/*
 * Runs the music search screen: a library list for the current source, a search list while search
 * is on, pushed sub-screens for browsable results, and a sliding player panel. Each pushed screen
 * adds both a fragment back-stack entry and its SearchSession on backStack, and back handling pops
 * both together, which lets getCurrentSession read the top screen. onActivityCreate wires the
 * controllers, picks the source from the intent and shows the library. Service connection or the
 * permission result then drives the one-time first search, delayed through scheduleAction. Picking
 * a result either opens a sub-screen or hands items to the playback queue.
 */
package com.misalia.android.music;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.MusicSource;
import com.misalia.android.common.activity.BaseMusicActivity;
import com.misalia.android.common.view.AnchoredPopupMenu;
import com.misalia.android.common.view.ConfirmDialogBuilder;
import com.misalia.android.common.view.MusicSourceTheme;
import com.misalia.android.common.view.ProgressAnimation;
import com.misalia.android.common.view.SearchMusicToolbar;
import com.misalia.android.common.view.SearchResultMenuListener;
import com.misalia.android.common.view.ServiceSwitchListener;
import com.misalia.android.common.view.ServiceSwitcherMenu;
import com.misalia.android.common.view.drawer.DrawerController;
import com.misalia.android.music.controller.PlayerPanelController;
import com.misalia.android.music.controller.SearchToolbarController;
import com.misalia.android.music.fragment.BaseSearchFragment;
import com.misalia.android.music.fragment.PagedSearchResultFragment;
import com.misalia.android.music.fragment.SearchFragmentListener;
import com.misalia.android.music.fragment.StaticSearchResultFragment;
import com.misalia.android.music.fragment.TabbedSearchResultFragment;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.core.music.model.FilterItem;
import com.misalia.core.music.model.FilterItemBuilder;
import com.misalia.core.music.model.MusicItem;
import com.misalia.core.music.model.MusicSourceType;
import com.misalia.core.music.model.SearchTermBuilder;
import com.misalia.core.music.model.SourceConfig;
import com.misalia.core.playback.PlaybackQueueManager;
import com.misalia.core.tracking.EventTracker;
import com.misalia.core.tracking.event.TriggerSource;
import com.misalia.shared.player.PlaybackStatus;
import com.misalia.shared.player.PlaylistItem;
import com.misalia.shared.resolver.TrackResolver;
import com.misalia.shared.search.SearchTabs;
import com.misalia.shared.search.query.session.SearchSession;
import com.dralanor.coffeeshop.util.StringUtils;
import com.dralanor.coffeeshop.view.ViewSelector;
import com.dralanor.scratch.core.event.Schedulers;
import com.dralanor.scratch.core.timer.ScheduledAction;
import com.dralanor.scratch.core.timer.ScheduledTask;
import com.dralanor.scratch.core.timer.TaskScheduler;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.a.al;

import java.io.Serializable;
import java.util.List;
import java.util.Stack;

/**
 * Acts as its own listener for back-stack changes, source switching, result menus and result
 * selection; the panel-slide and fragment listeners are separate handler objects made in the
 * constructor.
 */
public class SearchMusicActivity extends BaseMusicActivity implements
        FragmentManager.OnBackStackChangedListener,
        ServiceSwitchListener,
        SearchResultMenuListener,
        SearchResultListener {

    /**
     * Minimum time, in milliseconds, between creation and running a first-search action;
     * scheduleAction waits for whatever part of it has not yet elapsed.
     */
    private static final int LAOD_SEARCH_DELAY_MS = 1000;

    /**
     * Intent extra keys written by newIntent. The first-search flag is read through isFirstSearch
     * and overwritten with false once the first search has started, so it runs only once.
     */
    private static final String EXTRA_MUSIC_SERVICE_TYPE = "music_service_type";
    private static final String EXTRA_IS_FIRST_SEARCH = "first_search";
    private static final String EXTRA_QUERY = "query";

    @InjectView(R.id.layout_activity_container)
    RelativeLayout layoutActivityContainer;

    @InjectView(R.id.layout_search_music)
    LinearLayout layoutSearchMusic;

    @InjectView(R.id.v_empty_library)
    View vEmptyLibrary;

    @InjectView(R.id.vs_loading)
    ViewSelector vsLoading;

    @InjectView(R.id.fl_search_music_content)
    FrameLayout flSearchMusicContent;

    @InjectView(R.id.pb_loading)
    ProgressBar pbLoadingParty;

    @InjectView(R.id.dl_drawer)
    DrawerLayout dlDrawer;

    @InjectView(R.id.toolbar)
    SearchMusicToolbar toolbar;

    @InjectView(R.id.nv_service_switcher)
    ServiceSwitcherMenu nvServiceSwitcher;

    TaskScheduler scheduler;

    @InjectView(R.id.f_container)
    ViewGroup fragmentContainer;

    @InjectView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanel;

    /**
     * Shared source state: its changed flag is read and reset in onActivityStart, and its type is
     * set here when the user switches source or plays a result.
     */
    MusicSource serviceState;

    InputMethodManager inputMethodManager;

    private SearchToolbarController toolbarController;
    private DrawerController drawerController;

    /**
     * Source whose results are shown; written only by setService, which falls back to the default
     * source when given null.
     */
    protected SourceConfig currentService;

    /**
     * Session behind the library list; replaced by a fresh one on every initSearchState call.
     */
    private SearchSession searchSession;

    /**
     * The library list is shown without a back-stack entry; the search list is built by
     * initDefaultFragment and pushed when search is turned on.
     */
    protected BaseSearchFragment libraryFragment;
    protected BaseSearchFragment searchFragment;

    /**
     * At most one delayed first-search task; it is cancelled when performSearch runs and replaced
     * by each new scheduleAction call.
     */
    private ScheduledTask pendingTask;

    /**
     * Empty means no search term; see performSearch for which list then receives it.
     */
    protected String searchQuery = "";

    /**
     * Set once the user plays or queues something here. Together with isPlaybackActive it decides
     * between starting playback and appending to the queue, and it keeps the player panel shown on
     * resume.
     */
    protected boolean playbackStarted = false;

    /**
     * Written only by setSearchEnabled, and only while getCurrentSession returns null.
     */
    private boolean searchEnabled = false;
    /**
     * Sessions of pushed screens, kept in step with the fragment back stack: showFragment pushes
     * only for push screens, and onBackPressed pops here before popping the fragment.
     */
    private Stack<SearchSession> backStack = new Stack<>();
    private com.sothree.slidinguppanel.e panelListener;
    private SearchFragmentListener fragmentListener;
    /**
     * Creation time in milliseconds; the base for the delay in scheduleAction.
     */
    private long startTime = 0;
    PlayerPanelController playerPanel;

    @SuppressWarnings("WeakerAccess")
    public SearchMusicActivity() {
        panelListener = new PanelSlideHandler(this);
        fragmentListener = new SearchResultClickHandler(this);
    }

    /**
     * Builds the launch intent. The source type is stored as a Serializable and is read back by
     * loadServiceFromIntent.
     */
    public static Intent newIntent(Context context,
                                   MusicSourceType musicSourceType,
                                   boolean firstSearch,
                                   String query) {
        final Intent intent = new Intent(context, SearchMusicActivity.class);
        intent.putExtra(EXTRA_MUSIC_SERVICE_TYPE, musicSourceType);
        intent.putExtra(EXTRA_IS_FIRST_SEARCH, firstSearch);
        intent.putExtra(EXTRA_QUERY, query);
        return intent;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        AmpApplication.getComponent().inject(this);

        setupWindow();

        getWindow().setBackgroundDrawableResource(2130837675);
        setContentView(2130903069);

        // Created before loadServiceFromIntent, because setService passes the chosen source to
        // this controller; initSearchState later needs both the controller and the source.
        toolbarController = new SearchToolbarController(this, toolbar, dlDrawer, nvServiceSwitcher, insetsHelper);

        loadServiceFromIntent();

        drawerController = new DrawerController(this, dlDrawer);

        playerPanel = new PlayerPanelController(this, slidingUpPanel, fragmentContainer, layoutActivityContainer);

        playerPanel.restoreState(savedInstanceState);

        initSearchState();

        insetsHelper.applyInsets(flSearchMusicContent, false, true);

        // On a first search only the progress animation starts here and the loading views are not
        // switched; otherwise the search layout and the source theme are shown at once.
        if (isFirstSearch()) {
            ProgressAnimation animation = new ProgressAnimation(pbLoadingParty);
            pbLoadingParty.startAnimation(animation);
        } else {
            showLoadingState();
            showContent();
        }

        // Recorded last, so the first-search delay counts from the end of setup.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onActivityStart() {
        super.onActivityStart();

        // If the shared source state reports a change, the flag is cleared first, and the lists
        // are rebuilt only when a user is connected to the current source.
        if (serviceState.hasChanged()) {
            serviceState.setChanged(false);
            if (isUserConnected(currentService.getType())) {
                resetAndReload();
            }
        }

        // Added on start and removed in onActivityStop, so the slide listener is attached only
        // between those two calls.
        if (playerPanel != null) {
            playerPanel.addPanelSlideListener(panelListener);
        }
    }

    @Override
    protected void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();

        // Shows the panel if playback was started from this screen or the player service reports
        // active playback.
        playerPanel.setPanelShown(playbackStarted || isPlaybackActive());

        toolbar.setSearchQuery(searchQuery);

        drawerController.syncState();
    }

    @Override
    protected void onActivityStop() {
        super.onActivityStop();
        if (playerPanel != null) {
            playerPanel.removePanelSlideListener(panelListener);
        }
    }

    // Hides the keyboard when the search content is touched while a text field has focus.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                flSearchMusicContent.getGlobalVisibleRect(outRect);
                // Compares the raw touch position with the content area's global visible
                // rectangle; touches outside that area leave focus and keyboard as they are.
                if (outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touched view still receives it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button behaves like back, and super still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onServiceConnected(MusicPlayerService service) {
        super.onServiceConnected(service);
        // Service connection is one trigger of the first search; handleFirstSearch clears the flag
        // on the paths that start it.
        if (isFirstSearch()) {
            handleFirstSearch();
        }

        // Items waiting in the party session are played or queued now that the queue manager can
        // be reached.
        if (partySession.getPendingItems() != null && !partySession.getPendingItems().isEmpty()) {
            PlaybackQueueManager _queueManager = getPlaybackQueueManager();
            if (_queueManager != null) {
                // Nothing playing, nothing started here and an empty queue: the player is shown
                // and expanded and the first pending item plays. Otherwise the pending items are
                // only appended. Example: three pending tracks with an idle player start the first
                // and leave the other two queued.
                if (!isPlaybackActive() && !playbackStarted &&
                        _queueManager.getQueue().size() == 0) {

                    playerPanel.setPlayerShown(true);
                    playerPanel.expand();

                    showPlayerLoading();
                    _queueManager.play(
                            _queueManager.getQueue().addAll(partySession.getPendingItems()).get(0));
                    playerPanel.showResult(PlaybackState.from(partySession.getPendingItems().get(0)));
                } else {
                    _queueManager.getQueue().addAll(partySession.getPendingItems());
                }
            }
        }

        // Pending items are cleared whatever happened above, so each set is handled at most once.
        partySession.clearPendingItems();
    }

    @Override
    public void onBackPressed() {
        // Checks run in order: an expanded player collapses; more than one fragment entry pops the
        // top screen; search mode closes the drawer or, if none was open, the search field; a
        // single entry pops; with nothing pushed, a confirmation dialog handled by
        // BackConfirmHandler appears.
        if (playerPanel.isExpanded()) {
            playerPanel.collapse();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                // The session stack is popped only when non-empty, and always before the matching
                // fragment entry is removed.
                if (!backStack.isEmpty()) {
                    backStack.pop();
                }
                getSupportFragmentManager().popBackStack();
            } else if (searchEnabled) {
                if (!drawerController.closeDrawer()) {
                    toolbar.closeSearch();
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                if (!backStack.isEmpty()) {
                    backStack.pop();
                }
                getSupportFragmentManager().popBackStack();
            } else {
                new ConfirmDialogBuilder(this)
                        .setTitle(2131165284)
                        .setMessage(2131165279)
                        .setPositiveButton(2131165283)
                        .setNegativeButton(2131165248)
                        .setOnConfirmListener(new BackConfirmHandler(this))
                        .show();
            }
        }
    }

    @Override
    public void setSearchEnabled(boolean searchEnabled, boolean isSearchVisible) {
        // The flag and query change only when no pushed sub-screen is on top. Turning search off
        // also clears the query in the search list and in the toolbar.
        if (getCurrentSession() == null) {
            this.searchEnabled = searchEnabled;
            if (!searchEnabled) {
                searchQuery = "";
                if (searchFragment != null) {
                    searchFragment.setQuery(searchQuery);
                }
                if (toolbar != null) {
                    toolbar.setSearchQuery(searchQuery);
                }
            }
        }
        // Turning search on with nothing pushed builds a fresh search list and pushes it. Turning
        // it off goes back: with the search list as the only entry and the panel collapsed,
        // onBackPressed sees searchEnabled false and a count of 1, so it pops the search list and
        // its session.
        if (backStack.isEmpty() && this.searchEnabled) {
            initDefaultFragment();
            showFragment(searchFragment, true);
        } else if (!this.searchEnabled) {
            onBackPressed();
        }
        toolbarController.updateTitle(getCurrentSession(), searchQuery, this.searchEnabled);
    }

    @Override
    public void onSearchResultSelected(PlaybackState result) {
        // A browsable result opens a sub-screen with its own session, whose tabs come from the
        // source type and the item's content type. A playable result starts playback, and anything
        // else is ignored.
        if (result.isBrowsable()) {
            final SearchSession session =
                    new SearchSession(currentService);
            final List<String> subSearchTerms = SearchTabs.getTabs(session.getSourceConfig().getType(),
                    result.getMusicItem() == null ? null : result.getMusicItem().getContentType(), false);
            final BaseSearchFragment subFragment =
                    createSearchFragment(subSearchTerms, result.getMusicItem(), true, false, fragmentListener, session);
            session.setParentItem(result.getMusicItem());
            // A single-tab paged list is given that tab as its session's search term.
            if (subSearchTerms.size() == 1 && subFragment instanceof PagedSearchResultFragment) {
                session.setSearchTerm(new SearchTermBuilder().setTerm(subSearchTerms.get(0)).build());
            }
            showFragment(subFragment, true);
        } else if (result.isPlayable()) {
            playSearchResult(result);
        }
    }

    @Override
    public void onSearchResultMenu(View button, PlaybackState playbackState) {
        // The popup is themed through a wrapped context and anchored at the end edge of the tapped
        // button. Its item clicks go to ResultMenuItemHandler together with the tapped result.
        final Context wrapper = new ContextThemeWrapper(this, 2131362169);
        final AnchoredPopupMenu popupMenu = new AnchoredPopupMenu(wrapper, button, Gravity.END);
        final MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(2131689473, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new ResultMenuItemHandler(this, playbackState));
        popupMenu.show();
    }

    @Override
    public void onBackStackChanged() {
        toolbarController.updateTitle(getCurrentSession(), searchQuery, searchEnabled);
    }

    @Override
    public void onServiceSelected(MusicSourceType type) {
        switchService(type);
    }

    @Override
    public void onActionClicked(int actionId) {
        // Only three action ids are handled: one asks for confirmation before ExitConfirmHandler
        // runs, one invites friends with a click trigger, and one opens settings. Any other id is
        // ignored.
        if (actionId == 2131558739) {
            new ConfirmDialogBuilder(this)
                    .setTitle(2131165284)
                    .setMessage(2131165279)
                    .setPositiveButton(2131165283)
                    .setNegativeButton(2131165248)
                    .setOnConfirmListener(new ExitConfirmHandler(this))
                    .show();
        } else if (actionId == 2131558737) {
            inviteFriends(TriggerSource.CLICK);
        } else if (actionId == 2131558738) {
            openSettings();
        }
    }

    /**
     * Returns the session of the screen on top of the back stack, ignoring the default search screen.
     */
    @Nullable
    protected SearchSession getCurrentSession() {
        final SearchSession mySession =
                searchFragment == null ? null : searchFragment.getSearchSession();
        // Sessions are compared by reference. Examples: the stack [search, album] gives album;
        // [search] gives null, because the bottom entry is the default search screen; [album],
        // reached by browsing from the library, gives album; an empty stack gives null.
        return backStack.empty() ? null
                : backStack.get(0) == mySession ?
                (backStack.size() > 1 ? backStack.peek() : null) : backStack.peek();
    }

    @Override
    public void onNavigationDrawerReady() {
        super.onNavigationDrawerReady();

        // The panel layout is refreshed once the drawer is ready, and the invite-friends entry
        // then gets its text.
        this.playerPanel.refreshLayout();
        final String inviteFriendsText = getString(2131165495);
        nvServiceSwitcher.getNavInviteFriends().setText(inviteFriendsText);
    }

    @Override
    public void onPlaylistItemChanged(PlaylistItem playlistItem) {
        super.onPlaylistItemChanged(playlistItem);
        this.updateNowPlaying();
        this.playerPanel.updatePlaylistItem(playlistItem);
    }

    @Override
    public void onPlaybackStatus(PlaybackStatus playbackStatus) {
        super.onPlaybackStatus(playbackStatus);
        this.playerPanel.updatePlaybackStatus(playbackStatus);
    }

    @Override
    public al getBus() {
        return this.bus;
    }

    @Override
    public void onSearchQueryChanged(String query) {
        // Reloads only when the text actually changed, so repeating the same query does nothing.
        if (!query.equals(searchQuery)) {
            searchQuery = query;
            refreshSearch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 162 is the code that refreshSearch and handleFirstSearch use for the storage request. A
        // single granted result resumes the first search while its flag is still set, and
        // otherwise reruns the search. A denial or any other request goes to
        // handleFirstSearchFallback, which does nothing once the first search is done.
        if (requestCode == 162 &&
                grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (isFirstSearch()) {
                handleFirstSearch();
            } else {
                refreshSearch();
            }
        } else {
            handleFirstSearchFallback();
        }
    }

    public PlayerPanel getPlayerPanel() {
        return playerPanel;
    }

    /**
     * Clears the query and rebuilds the library list and session for the current source, then
     * scopes that session to the connected user's id under the key users.
     */
    private void resetAndReload() {
        searchQuery = "";
        initSearchState();
        if (isUserConnected(currentService.getType())) {
            FilterItem searchTerm =
                    new FilterItemBuilder()
                            .setKey("users")
                            .setValue(getConnectedUser(currentService.getType()).getId()).build();
            searchSession.setParentItem(searchTerm);
        }
        // The theme is reapplied only when the search layout is already visible.
        if (layoutSearchMusic.getVisibility() == View.VISIBLE) {
            showContent();
        }
        updateServiceSwitcher(nvServiceSwitcher);
        refreshSearch();
    }

    private void updateServiceSwitcher(ServiceSwitcherMenu source) {
        source.setSelectedType(currentService.getType());
    }

    private void switchService(MusicSourceType source) {
        // Choosing the source already shown does nothing; otherwise the shared state, the current
        // source and the library list are all reset.
        if (currentService.getType() != source) {
            serviceState.setType(source);
            setService(getSourceConfig(source.getKey()));
            resetAndReload();
        }
    }

    private boolean isFirstSearch() {
        return getIntent().getBooleanExtra(EXTRA_IS_FIRST_SEARCH, false);
    }

    /**
     * Replaces whatever is in the content frame. Push screens also record their session and a
     * back-stack entry; the library list gets neither, so it stays beneath every pushed screen.
     * Committing while allowing state loss lets this run from callbacks that arrive after the
     * state was saved.
     */
    private void showFragment(BaseSearchFragment fragment, boolean isPushScreen) {
        final FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_search_music_content, fragment);
        if (isPushScreen) {
            backStack.push(fragment.getSearchSession());
            transaction.addToBackStack(null);
        }

        transaction.commitAllowingStateLoss();
    }

    final void showContent() {
        applyThemeColor(MusicSourceTheme.forType(currentService.getType()).getPrimaryColor(), 1.0f);
        toolbarController.applyTheme();
    }

    private BaseSearchFragment createFragment(
            @NonNull MusicSourceType sourceType,
            @Nullable MusicItem subSearch,
            boolean allChoicesEnabled,
            boolean deletable,
            SearchFragmentListener listener,
            SearchSession session) {

        // Looks up the tabs for the source and, when an item is given, for its content type, then
        // lets createSearchFragment pick the kind of list.
        final List<String> searchTerms = SearchTabs.getTabs(sourceType,
                subSearch == null ? null : subSearch.getContentType(), false);
        return createSearchFragment(searchTerms, subSearch, allChoicesEnabled, deletable, listener, session);
    }

    private BaseSearchFragment createSearchFragment(List<String> searchTerms,
                                                    @Nullable MusicItem subSearch,
                                                    boolean allChoicesEnabled,
                                                    boolean deletable,
                                                    SearchFragmentListener listener,
                                                    SearchSession session) {

        final BaseSearchFragment fragment;

        // Chosen by tab count. Fewer than two tabs and an item with tracks gives a static list of
        // exactly those tracks. Fewer than two otherwise gives a paged list loading from the
        // item's tracks URL, or null without an item. Two or more gives tabs. Example: an album
        // with 12 tracks and one tab shows those 12 directly; zero tabs also lands in one of the
        // first two branches.
        if (searchTerms.size() < 2 && subSearch != null &&
                subSearch.getTracks() != null && !subSearch.getTracks().isEmpty()) {
            final StaticSearchResultFragment staticFragment =
                    StaticSearchResultFragment.newInstance(dpToPx(16),
                            null, listener, null);
            staticFragment.setItems(PlaybackState.fromList(subSearch.getTracks(), this));
            fragment = staticFragment;
        } else if (searchTerms.size() < 2) {
            fragment = PagedSearchResultFragment.newInstance(true,
                    0, allChoicesEnabled, deletable, subSearch != null ?
                            subSearch.getTracksUrl() : null,
                    listener, session);
        } else {
            fragment = TabbedSearchResultFragment.newInstance(searchTerms, allChoicesEnabled, deletable, listener, session);
        }
        return fragment;
    }

    private void refreshSearch() {
        // Reading the device library needs storage permission. Without it a request with code 162
        // is made, and the search resumes in onRequestPermissionsResult.
        if (MusicSourceType.MUSICLIBRARY == currentService.getType() && lacksStoragePermission()) {
            ActivityCompat
                    .requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            162);
        } else {
            performSearch();
        }
    }

    private void performSearch() {
        cancelPendingTask();
        // With Java precedence this reads as (empty query and search closed) or no search list; in
        // that case the library list takes the query and reloads. Example: query abc with no
        // search list yet still goes to the library. An empty query with search open clears the
        // search list; otherwise the search list gets the query.
        if (StringUtils.isEmpty(searchQuery)
                && !toolbar.isSearchOpen() || searchFragment == null) {
            libraryFragment.setQuery(searchQuery);
            libraryFragment.reload();
        } else if (StringUtils.isEmpty(searchQuery)) {
            searchFragment.clear();
        } else {
            searchFragment.setQuery(searchQuery);
        }
    }

    private void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    private boolean lacksStoragePermission() {
        return ActivityCompat
                .checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED;
    }

    final void showLoadingState() {
        getWindow().setBackgroundDrawableResource(2130837677);
        vsLoading.showView(R.id.layout_search_music);
    }

    private void initSearchState() {
        toolbar.setSearchQuery(searchQuery);
        toolbarController.updateTitle(getCurrentSession(), searchQuery,
                searchEnabled);

        searchSession =
                new SearchSession(currentService);

        // When a user is connected to the source, the library list is scoped to a filter with key
        // users and that user's id; otherwise it lists without a parent item.
        final FilterItem query =
                isUserConnected(currentService.getType()) ?
                        new FilterItemBuilder()
                                .setKey("users")
                                .setValue(getConnectedUser(currentService.getType()).getId())
                                .build() : null;

        libraryFragment = createFragment(currentService.getType(), query, true, false, fragmentListener, searchSession);
        showFragment(libraryFragment, false);
    }

    private void handleFirstSearch() {
        // The device library first needs storage permission: without it a request is made and the
        // flag stays set, so a grant leads back here. With permission the flag is cleared, library
        // results are handled on the UI thread, and a search with a null query runs before the
        // lists refresh.
        if (currentService.getType() == MusicSourceType.MUSICLIBRARY) {
            if (lacksStoragePermission()) {
                ActivityCompat
                        .requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                162);
            } else {
                getIntent().putExtra(EXTRA_IS_FIRST_SEARCH, false);
                subscriptions.add(searchSession.results()
                        .subscribe(new LibraryResultsHandler(this),
                                Schedulers.uiThread()));
                searchSession.setQuery((String) null);
                searchSession.search();
                refreshSearch();
            }
        } else {
            // Other sources clear the flag and start their search through the delayed action.
            getIntent().putExtra(EXTRA_IS_FIRST_SEARCH, false);
            scheduleAction(new StartSearchAction(this));
        }
    }

    final void handleFirstSearchFallback() {
        // A joined party whose default source differs from the current one clears the flag and
        // gets FallbackSourceAction. Any other first search gets FirstSearchFallbackAction with
        // the flag left set, and after the first search nothing happens.
        if (isFirstSearch() && partySession.isJoined() && musicSources.getDefaultSource().getType() !=
                currentService.getType()) {
            getIntent().putExtra(EXTRA_IS_FIRST_SEARCH, false);
            scheduleAction(new FallbackSourceAction(this));
        } else if (isFirstSearch()) {
            scheduleAction(new FirstSearchFallbackAction(this));
        }
    }

    // Runs the action no sooner than LAOD_SEARCH_DELAY_MS after the activity was created.
    private void scheduleAction(ScheduledAction action) {
        final long currentTime = System.currentTimeMillis();
        // Example: called 300 ms after creation, the action runs after the remaining 700 ms;
        // called at 1200 ms, it runs at once. A newer call replaces any task still waiting.
        if (currentTime - startTime < LAOD_SEARCH_DELAY_MS) {
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            pendingTask = scheduler.createTask();
            pendingTask.schedule(new DelayedActionRunner(
                    this, action),
                    LAOD_SEARCH_DELAY_MS - (currentTime - startTime));
        } else {
            action.execute();
        }
    }

    private void initDefaultFragment() {
        // Builds the search list shown when search is turned on. It uses the tab list with its
        // third argument true, or, when that list is empty, whatever createFragment picks, always
        // with allChoicesEnabled false and deletable true.
        SearchSession session = new SearchSession(currentService);
        List<String> searchTermStrings =
                SearchTabs.getTabs(currentService.getType(), null, true);
        if (searchTermStrings.isEmpty()) {
            searchFragment = createFragment(
                    currentService.getType(), null, false, true, fragmentListener, session);
        } else {
            searchFragment = TabbedSearchResultFragment.newInstance(
                    searchTermStrings, false, true, fragmentListener, session);
        }
    }

    private void loadServiceFromIntent() {
        Serializable serviceType = null;
        // A missing source-type extra, or one of another type, leaves currentService null, so the
        // default source is used.
        if (getIntent().getExtras() != null) {
            serviceType = getIntent().getExtras().getSerializable(EXTRA_MUSIC_SERVICE_TYPE);
        }

        if (serviceType != null && (serviceType instanceof MusicSourceType)) {
            setService(getSourceConfig(((MusicSourceType) serviceType).getKey()));
        }
        if (currentService == null) {
            setService(musicSources.getDefaultSource());
        }
    }

    private void setService(@Nullable SourceConfig source) {
        // A null configuration falls back to the default source. The result is always passed to
        // the toolbar controller, which must already exist.
        if (source == null) {
            currentService = musicSources.getDefaultSource();
        } else {
            currentService = source;
        }

        toolbarController.setSource(currentService);
    }

    private void playSearchResult(final PlaybackState result) {
        // Captured before anything starts, so the first-playback event fires only when nothing was
        // playing.
        boolean wasPlaying = isPlaybackActive();
        EventTracker.getInstance().trackItemSelected(currentService.getType().getKey(), result.getMusicItem());
        playbackStarted = true;

        final PlaybackQueueManager queueManager = getPlaybackQueueManager();
        if (queueManager != null) {
            serviceState.setType(result.getSourceType());
            final MusicItem musicItem = result.getMusicItem();
            // Plays directly when the item has tracks or has no tracks URL, and resolves the
            // tracks asynchronously otherwise. Example: a playlist with an empty track list and a
            // URL takes the resolver path, while a single track with no URL is itself added and
            // played.
            if ((musicItem.getTracks() != null &&
                    musicItem.getTracks().size() != 0) ||
                    musicItem.getTracksUrl() == null) {

                playerPanel.setPlayerShown(true);
                playerPanel.expand();

                if (musicItem.getTracks() != null && musicItem.getTracks().size() > 0) {
                    showPlayerLoading();
                    queueManager.play(queueManager
                            .getQueue()
                            .addAll(musicItem.getTracks()).get(0));
                } else {
                    // Without tracks the item itself is played, after switching to the item's own
                    // source.
                    switchService(musicItem.getSourceType());
                    queueManager.play(
                            queueManager.getQueue().add(musicItem));
                }

                playerPanel.showResult(result);

                if (!wasPlaying) {
                    EventTracker.getInstance().trackFirstPlayback(currentService.getType().getKey());
                }
            } else {
                // Resolved tracks reach ResolvedTracksHandler on the UI thread, together with the
                // queue manager and the earlier playing state.
                subscriptions.add(
                        TrackResolver.resolve(musicItem.getTracksUrl())
                                .then(new ResolvedTracksHandler(this, queueManager, wasPlaying),
                                        Schedulers.uiThread()));
            }
        }
    }

    private void handleSearchResult(final PlaybackState result) {
        final PlaybackQueueManager queueManager = getPlaybackQueueManager();
        if (queueManager != null) {
            // Starts full playback when idle with an empty queue; otherwise the item is appended
            // to the end of the queue, with the same tracking and state updates.
            if (!isPlaybackActive() && !playbackStarted && queueManager.getQueue().size() == 0) {
                playSearchResult(result);
            } else {
                EventTracker.getInstance().trackItemSelected(currentService.getType().getKey(), result.getMusicItem());
                playbackStarted = true;
                serviceState.setType(result.getSourceType());
                final MusicItem musicItem = result.getMusicItem();
                queueManager.getQueue().add(musicItem);
            }
        }
    }

    final void queueSearchResult(final PlaybackState result) {
        final PlaybackQueueManager queueManager = getPlaybackQueueManager();
        if (queueManager != null) {
            // Same decision as handleSearchResult, but a busy player receives the item through
            // addNext rather than add.
            if (!isPlaybackActive() && !playbackStarted && queueManager.getQueue().size() == 0) {
                playSearchResult(result);
            } else {
                EventTracker.getInstance().trackItemSelected(currentService.getType().getKey(), result.getMusicItem());
                playbackStarted = true;
                serviceState.setType(result.getSourceType());
                final MusicItem musicItem = result.getMusicItem();
                queueManager.getQueue().addNext(musicItem);
            }
        }
    }
}
