/*
 * Hosts the music search screen of a party. It picks a music service, shows a login page or a
 * result page for it in a child container, and turns taps on results into queue adds, plays or a
 * result menu through partyManager. Result pages are built by createFragmentForGroups from the
 * group ids of a service or a browsed source. Each pushed page also pushes its SearchRequest onto
 * backStack, which tracks the child fragment back stack and is popped with it in
 * handleBackPressed. searchPresenter is only created in setupSearchFragments, so that method must
 * run before anything that calls searchPresenter.update, and searchRouter only exists after
 * onViewCreated, which onResume relies on.
 */
package com.misalia.android.ui.player.search;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.MusicServicePreferences;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.music.MusicServiceManager;
import com.misalia.android.party.AndroidPartyRole;
import com.misalia.android.service.AmpMeConnectivityServiceImpl;
import com.misalia.android.ui.activity.BaseFragment;
import com.misalia.android.ui.login.LoginFragment;
import com.misalia.android.ui.menu.ServiceSwitcherMenu;
import com.misalia.android.ui.player.search.fragment.PagedSearchResultFragment;
import com.misalia.android.ui.player.search.fragment.SearchResultFragment;
import com.misalia.android.ui.player.search.fragment.StaticSearchResultFragment;
import com.misalia.android.ui.player.search.fragment.TabbedSearchResultFragment;
import com.misalia.android.ui.player.search.presenter.SearchResultsUpdater;
import com.misalia.android.ui.presenter.PartyMainPresenter;
import com.misalia.android.ui.view.MessageDialog;
import com.misalia.android.ui.view.MusicResultMenu;
import com.misalia.android.ui.view.SearchMusicToolbar;
import com.misalia.android.ui.view.dialog.DialogBuilder;
import com.misalia.core.services.music.MusicResultGroupsHelper;
import com.misalia.core.services.music.MusicServiceFactory;
import com.misalia.core.services.music.search.SearchRequest;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.model.configuration.MusicServiceConfiguration;
import com.misalia.shared.model.music.BasicMusicSource;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceConnection;
import com.misalia.shared.model.music.MusicSource;
import com.misalia.shared.model.music.SearchCategory;
import com.misalia.shared.monads.Maybe;
import com.misalia.shared.monads.ReadOnlyList;
import com.misalia.shared.social.ZalreTor;
import com.dralanor.coffeeshop.util.StringUtils;
import com.dralanor.scratch.core.operation.Schedulers;

import java.util.ArrayList;
import java.util.Stack;

public class SearchFragment extends BaseFragment implements
    FragmentManager.OnBackStackChangedListener,
    MusicResultVO.Listener,
    LoginFragment.Listener,
    ServiceSwitcherMenu.Listener,
    SearchMusicToolbar.Listener,
    MusicResultMenu.Listener {

  /**
   * Request code shared by startSearch and requestStoragePermissionIfNeeded;
   * onRequestPermissionsResult refreshes results only for this code.
   */
  private static final int REQUEST_PERMISSION_SEARCH_WITH_STORAGE = 1000;

  InputMethodManager inputMethodManager;

  MusicServiceFactory musicServiceFactory;

  MusicServicePreferences musicServicePrefs;

  AmpMeConnectivityServiceImpl connectivityService;

  @InjectView(R.id.find_music_toolbar)
  SearchMusicToolbar toolbar;

  @InjectView(R.id.layout_search_bar)
  ViewGroup layoutSearchBar;

  @InjectView(R.id.layout_search_bar_down)
  ViewGroup layoutSearchBarDown;

  @InjectView(R.id.service_switcher)
  ServiceSwitcherMenu serviceSwitcherMenu;

  @InjectView(R.id.login_btn)
  Button loginButton;

  @InjectView(R.id.search_offline)
  LinearLayout llSearchOffline;

  /**
   * Root page shown without a back stack entry; null while the login page fills the container.
   */
  protected SearchResultFragment mainResultFragment;
  /**
   * Page shown while the toolbar search is open, built in createTabbedSearchFragment; also null
   * when login is required.
   */
  protected SearchResultFragment searchResultFragment;

  protected MusicServiceManager musicServiceManager;
  protected MusicService currentService;

  /**
   * Starts empty; onQueryChanged compares against it, so typing the same text again does not
   * restart the search.
   */
  protected String searchQuery = "";

  private SearchResultsUpdater searchPresenter;
  private boolean searchMode = false;
  /**
   * Authentication state captured in setupSearchFragments; handleServiceChange compares it with
   * the current state to detect a login or logout since then.
   */
  private boolean wasAuthenticated;
  private PartyMainPresenter searchRouter;

  /**
   * One SearchRequest per pushed page in push order, index 0 being the first pushed page; the root
   * page from setupSearchFragments is never on it.
   */
  private Stack<SearchRequest> backStack = new Stack<>();
  private final MusicServiceListener serviceListener = new MusicServiceListener();

  /**
   * True after an expanded setup; lets onStoragePermissionGranted run its refresh at most once per
   * non-expanded setup.
   */
  private boolean permissionRequested = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must come before resolveMusicService, which reads musicServicePrefs and musicServiceFactory.
    AmpApplication.getComponent().inject(this);

    currentService = resolveMusicService();

    // Stores the resolved type, so a fallback to the default service replaces the cached
    // selection.
    musicServicePrefs.setSelectedServiceType(currentService.getType());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_search, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The hosting activity must implement SearchListener, otherwise the cast in getDragContainer
    // throws ClassCastException.
    getDragContainer().setDragView(layoutSearchBar);

    // Every push or pop of a child page then reaches onBackStackChanged, which refreshes the
    // presenter.
    getChildFragmentManager().addOnBackStackChangedListener(this);
    searchRouter = new PartyMainPresenter(getActivity(), null);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Running handleServiceChange on every resume picks up a login that finished while the
    // fragment was paused.
    searchRouter.start();
    // Registered for the DEEZER type only; onPause removes exactly the same type and listener
    // pair.
    musicServiceManager.addListener(MusicService.Type.DEEZER, serviceListener);
    handleServiceChange();
  }

  @Override
  public void onPause() {
    super.onPause();

    searchRouter.stop();
    musicServiceManager.removeListener(MusicService.Type.DEEZER, serviceListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Clears the static cache of SearchResultFragment, which outlives any single page.
    SearchResultFragment.clearCache();
  }

  @Override
  public void onMusicResultAction(View view, ReadOnlyList<MusicResultVO> musicResults, int musicResultIndex,
                                  Maybe<View> trackView) {
    // Browsable results open a deeper page; playable ones are queued or offered in a menu;
    // anything else is ignored.
    MusicResultVO musicResult = musicResults.get(musicResultIndex);
    if (musicResult.isBrowsable()) {
      SearchRequest searchParams = new SearchRequest(currentService);

      // A null source yields a null kind, so the group ids depend only on the service type.
      ArrayList<MusicResultGroupsHelper.MusicResultGroupID> groups =
          MusicResultGroupsHelper
              .getGroupIds(searchParams.getService().getType(),
                  musicResult.getSource() == null ? null : musicResult.getSource().getKind(), false);

      // The fragment is built first; the source and, in one case, the category are then set on the
      // same searchParams object it was given.
      SearchResultFragment subResultFragment = createFragmentForGroups(groups, musicResult.getSource(), true, false, fragmentListener, searchParams);
      searchParams.setSource(musicResult.getSource());

      // With one group, a paged page means the source had no children, since
      // createFragmentForGroups returns a static page otherwise.
      if (groups.size() == 1) {
        if (subResultFragment instanceof PagedSearchResultFragment) {
          searchParams
              .setCategory(new SearchCategory.Builder()
                  .setGroup(groups.get(0).getGroup())
                  .build());
        }
      }
      // Pushed, so back returns to the page that was showing before.
      showFragment(subResultFragment, true);
    } else if (musicResult.isPlayable()) {
      // Without a party, or with auto-add enabled, the tap queues from this index and closes
      // search; otherwise the user chooses in the menu.
      if (partyManager.getParty() == null || partyManager.getParty().getQueue().getSettings().isAutoAddEnabled()) {
        AnalyticsTracker.getInstance()
            .trackResult(musicResult.getTrackingCategory(), musicResult.getTrackingLabel());
        addResultAt(musicResultIndex, musicResults);
      } else {
        // When trackView is empty nothing happens.
        trackView.ifPresent(view1 -> showResultMenu(view1, musicResults, musicResultIndex));
      }
    }
  }

  @Override
  public void onQueueRequested() {
    // Empty when no deeper page is on top, in which case nothing is queued.
    getTopSearchSource()
        .ifPresent((musicSource) -> {

          Maybe<MusicService.Type> activeService = partyManager.getActiveServiceType();

          // If no service is active yet, or it matches the source's type, the source is added
          // directly; on a mismatch the user confirms and the queue is cleared before adding.
          if (!activeService.isEmpty() && !activeService.contains(musicSource.getServiceType())) {

            DialogBuilder.createServiceSwitchDialog(getAmpActivity(), (dialog) -> {
              partyManager.getParty().getQueue().clear();
              addMusicItem(musicSource);
            }).show();

          } else {
            addMusicItem(musicSource);
          }

        });
  }

  @Override
  public void onPlayNowRequested() {
    getTopSearchSource()
        .ifPresent((musicSource) -> {

          // Same service check as onQueueRequested, ending in playMusicItem instead of
          // addMusicItem.
          Maybe<MusicService.Type> activeService = partyManager.getActiveServiceType();

          if (!activeService.isEmpty() && !activeService.contains(musicSource.getServiceType())) {

            DialogBuilder.createServiceSwitchDialog(getAmpActivity(), (dialog) -> {
              partyManager.getParty().getQueue().clear();
              playMusicItem(musicSource);
            }).show();
          } else {
            playMusicItem(musicSource);
          }

        });
  }

  private void playMusicItem(MusicSource musicSource) {
    AnalyticsTracker.getInstance().trackSourcePlayed(musicSource.getServiceType(), musicSource.getId(), musicSource.getName());
    partyManager.getQueueController().play(musicSource);

    // Search closes only when the queue still has no current track after play was requested.
    if (null == partyManager.getParty().getQueue().getCurrentTrack()) {
      getPartyActivity().closeSearch();
    }
  }

  @Override
  public void showResultMenu(View view, ReadOnlyList<MusicResultVO> results, int position) {
    // This fragment is passed as the menu's listener.
    new MusicResultMenu(view, results, position, this, false, m()).show();
  }

  @Override
  public void onResultSelected(int trackIndex, ReadOnlyList<MusicResultVO> results) {
    // Unlike onAddResult and onPlayResult, this path also closes the search screen.
    partyManager.getQueueController().add(trackIndex, results);
    MusicResultVO musicResult = results.get(trackIndex);
    AnalyticsTracker.getInstance()
            .trackResult(musicResult.getTrackingCategory(), musicResult.getTrackingLabel());
    getPartyActivity().closeSearch();
  }

  @Override
  public void onAddResult(MusicResultVO musicResult) {
    partyManager.getQueueController().add(musicResult);
    AnalyticsTracker.getInstance()
        .trackResult(musicResult.getTrackingCategory(), musicResult.getTrackingLabel());
  }

  @Override
  public void onPlayResult(MusicResultVO musicResult) {
    partyManager.getQueueController().play(musicResult);
    AnalyticsTracker.getInstance()
        .trackResult(musicResult.getTrackingCategory(), musicResult.getTrackingLabel());
  }

  @Override
  public void onResultDetailsShown(MusicResultVO musicResult) {
  }

  @Override
  public void onBackStackChanged() {
    // Fires after each commit of a push or pop, so the presenter sees the new top request.
    searchPresenter.update(getTopSearchResult(), searchQuery, searchMode);
  }

  public MusicService getService() {
    return currentService;
  }

  @Override
  public boolean handleBackPressed() {

    // Stays true for every case below except the last, where false lets the caller handle the back
    // press.
    boolean handled = true;

    // Cases are tried in order: open switcher, more than one page, search mode, exactly one page.
    if (serviceSwitcherMenu.isOpen()) {
      hideServiceSwitcher();
    } else if (getChildFragmentManager().getBackStackEntryCount() > 1) {
      // in the middle of deeper results
      if (!backStack.isEmpty()) {backStack.pop();}
      getChildFragmentManager().popBackStack();
    } else if (searchMode) {
      // The router gets first use of back in search mode; only if it did not consume it does the
      // toolbar search close.
      boolean wasSelecting = searchRouter.handleBackPressed();

      if (!wasSelecting) {
        // In search mode -> Quit
        toolbar.closeSearch();
      }

    } else if (getChildFragmentManager().getBackStackEntryCount() == 1) {
      // at front of search stack -> go to content
      if (!backStack.isEmpty()) {backStack.pop();}
      getChildFragmentManager().popBackStack();
    } else {
      handled = false;
    }

    return handled;
  }

  protected SearchRequest getTopSearchResult() {
    // Identity comparison against the open search page's request decides whether the bottom entry
    // is that page.
    SearchRequest current = searchResultFragment == null ? null : searchResultFragment.getSearchRequest();

    // Examples: empty stack gives null; [searchPage] gives null, since the search page itself is
    // not a deeper result; [searchPage, album] gives album; [album] gives album.
    return backStack.empty() ? null : (backStack.get(0) == current
            ? (backStack.size() > 1 ? backStack.peek() : null)
            : backStack.peek());

  }

  public Maybe<MusicSource> getTopSearchSource() {
    final SearchRequest searchResult = getTopSearchResult();

    return searchResult != null ? Maybe.of(searchResult.getSource()) : Maybe.empty();
  }

  @Override
  public void onQueryChanged(String query) {
    if (!query.equals(searchQuery)) {
      searchQuery = query;
      startSearch();
    }
  }

  @Override
  public void onSearchReset() {
    resetState();
  }

  @Override
  public void setSearchActive(boolean active, boolean animate) {
    // Mode changes only when no deeper page is on top; turning it off also pushes an empty query
    // to the search page and the toolbar.
    if (getTopSearchResult() == null) {
      searchMode = active;

      if (!active) {
        searchQuery = "";
        if (searchResultFragment != null) {
          searchResultFragment.search(searchQuery);
        }
        if (toolbar != null) {
          toolbar.setSearchQuery(searchQuery);
        }
      }
    }

    // First activation with nothing pushed builds and pushes the tabbed page; mode off pops via
    // handleBackPressed; otherwise only the presenter refreshes.
    if (backStack.isEmpty() && searchMode) {
      createTabbedSearchFragment();

      showFragment(searchResultFragment, true);

      // Called directly because the commit runs later, while backStack already holds the new
      // request.
      searchPresenter.update(getTopSearchResult(), searchQuery, searchMode);
    } else if (!searchMode) {
      handleBackPressed();
    } else {
      searchPresenter.update(getTopSearchResult(), searchQuery, searchMode);
    }


  }

  public void clearSearchToolbar() {
    toolbar.clearQuery();
  }

  public void selectService(MusicService.Type type) {

    // Reselecting the current type does nothing, so existing pages stay.
    if (currentService.getType() != type) {

      AnalyticsTracker.getInstance().trackServiceSelected(type);
      musicServicePrefs.setSelectedServiceType(type);
      // resolveMusicService rereads the type just stored and may swap it for the default, so the
      // switcher is set from currentService, not from type.
      currentService = resolveMusicService();

      resetState();

      serviceSwitcherMenu.setSelectedService(currentService.getType());
    }

  }

  public ServiceSwitcherMenu getServiceSwitcherMenu() {
    return serviceSwitcherMenu;
  }

  public void showServiceSwitcher() {
    if (serviceSwitcherMenu.getVisibility() != View.VISIBLE) {
      serviceSwitcherMenu.setVisibility(View.VISIBLE);
      searchPresenter.update(getTopSearchResult(), searchQuery, searchMode);
    }
  }

  public void hideServiceSwitcher() {
    if (serviceSwitcherMenu.getVisibility() == View.VISIBLE) {
      serviceSwitcherMenu.setVisibility(View.GONE);
      searchPresenter.update(getTopSearchResult(), searchQuery, searchMode);
    }
  }

  private void updateSpotifyAvailability() {
    // Without a party nothing changes; a non-premium party disables SPOTIFY and moves away from it
    // if it is selected.
    ZalreTor party = partyManager.getParty();

    if (party != null) {
      if (party.getSpotifyInfo().isPremium()) {
        serviceSwitcherMenu.enableService(MusicService.Type.SPOTIFY);
      } else {
        serviceSwitcherMenu.disableService(MusicService.Type.SPOTIFY);

        if (currentService.getType() == MusicService.Type.SPOTIFY) {
          MusicService musicService = resolveMusicService();
          MusicService.Type service = musicService.getType();
          selectService(service);
          serviceSwitcherMenu.setSelectedService(service);
        }
      }
    }
  }

  private void refreshResults() {
    // With no search page or a closed toolbar, only the main results refresh.
    // mainResultFragment is null while the login page is shown.
    if (searchResultFragment == null || !toolbar.isSearchOpen()) {
      if (mainResultFragment != null) {mainResultFragment.refresh();}
      return;
    }

    // A blank query empties the page instead of sending an empty search.
    if (StringUtils.isBlank(searchQuery)) {
      searchResultFragment.clear();
    } else {
      searchResultFragment.search(searchQuery);
    }
  }

  private void startSearch() {
    if (MusicService.Type.MUSICLIBRARY == currentService.getType()) {
      // Without the permission the search is deferred: the request returns here and
      // onRequestPermissionsResult refreshes afterwards.
      if (needsStoragePermission()) {
        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SEARCH_WITH_STORAGE);
        return;
      }
    }
    refreshResults();
  }

  private boolean needsStoragePermission() {
    return ActivityCompat.checkSelfPermission((Context) getAmpActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
  }

  private void resetState() {
    // Order matters: the query is cleared and all pages popped before setupSearchFragments builds
    // the new root.
    searchQuery = "";
    clearBackStack();
    setupSearchFragments(true);
  }

  private void setupSearchFragments(boolean isExpanded) {
    SearchRequest searchParams = new SearchRequest(currentService);

    BasicMusicSource filters = null;
    // When logged in, results are filtered to a source of kind "users" with the user's id, set
    // both on the request and as the page's source.
    if (musicServiceManager.isLoggedIn(currentService.getType())) {
      filters = new BasicMusicSource.Builder()
          .setKind("users")
          .setId(musicServiceManager.getUser(currentService.getType()).getId())
          .build();

      searchParams.setSource(filters);
    }

    boolean isLoginNeeded = isLoginRequired();

    // A login page replaces the container without a back stack entry, and both result pages are
    // nulled so refreshResults skips them.
    if (isLoginNeeded) {

      mainResultFragment = null;
      searchResultFragment = null;

      showLoginFragment();
    } else {

      mainResultFragment = createSearchFragment(currentService.getType(), filters, isExpanded, false, fragmentListener, searchParams);
      // Not pushed, so backStack and the child back stack only count pages above this root.
      showFragment(mainResultFragment, false);
    }

    // Recreated on each setup so it sees the current service and login state.
    searchPresenter = new SearchResultsUpdater(getPartyActivity(), this, toolbar, currentService, serviceSwitcherMenu, isLoginNeeded);
    searchPresenter.update(getTopSearchResult(), searchQuery, searchMode);

    // Hidden while the login page shows; otherwise shouldShowLoginButton decides.
    boolean isLoginButtonVisible = !isLoginNeeded && shouldShowLoginButton();
    loginButton.setVisibility(isLoginButtonVisible ? View.VISIBLE : View.GONE);

    wasAuthenticated = isServiceAuthenticated(currentService.getType());

    updateOfflineBanner();

    if (isExpanded) {
      requestStoragePermissionIfNeeded();
    }

    // After a non-expanded setup this stays false, so the first onStoragePermissionGranted call
    // refreshes and asks.
    permissionRequested = isExpanded;
  }

  public void onStoragePermissionGranted() {
    if (!permissionRequested) {
      permissionRequested = true;
      refreshResults();
      requestStoragePermissionIfNeeded();
    }
  }

  private SearchResultFragment createSearchFragment(
      MusicService.Type type,
      MusicSource source,
      boolean isExpanded,
      boolean offline,
      final SearchResultFragment.Listener fragmentListener,
      SearchRequest searchParams) {
    return createFragmentForGroups(
        MusicResultGroupsHelper.getGroupIds(
            type, source == null ? null : source.getKind(), false),
        source, isExpanded, offline, fragmentListener, searchParams);
  }

  private SearchResultFragment createFragmentForGroups(
      ArrayList<MusicResultGroupsHelper.MusicResultGroupID> groups, MusicSource source,
      boolean isExpanded,
      boolean offline,
      final SearchResultFragment.Listener fragmentListener,
      SearchRequest searchParams) {
    SearchResultFragment fragment;
    // Fewer than two groups plus a source with children gives a static page filled from those
    // children; fewer than two otherwise gives a paged page; two or more give tabs.
    if (groups.size() < 2 && source != null &&
        source.getChildren() != null && !source.getChildren().isEmpty()) {
      StaticSearchResultFragment staticFragment =
          StaticSearchResultFragment.newInstance(0, null, fragmentListener, null, searchParams);
      fragment = staticFragment;
      staticFragment.setResults(MusicResultVO.from(source.getChildren(), this));

    } else if (groups.size() < 2) {

      // With zero groups the paged page gets no category; with one it gets that group's category.
      if (groups.size() == 1) {
        MusicResultGroupsHelper.MusicResultGroupID groupID = groups.get(0);
        searchParams
            .setCategory(new SearchCategory.Builder().setGroup(groupID.getGroup()).build());

        if (groupID.keepsSource()) {
          searchParams.setSource(searchParams.getSource());
        }
      }

      // Continues paging from the source's next page token; null when there is no source.
      final String continuationToken = source != null ? source.getNextPageToken() : null;

      fragment = PagedSearchResultFragment
          .newInstance(false,
              0,
              isExpanded, offline,
              continuationToken, fragmentListener, searchParams);
    } else {
      fragment = TabbedSearchResultFragment.newInstance(groups, isExpanded, offline, fragmentListener, searchParams);
    }
    return fragment;
  }

  private void showFragment(SearchResultFragment searchResultFragment, boolean push) {
    if (push) {
      // backStack is updated immediately, while the child back stack changes only when the commit
      // executes.
      backStack.push(searchResultFragment.getSearchRequest());

      // allowStateLoss lets the commit run even after the activity has saved its state.
      ActivityLauncher
          .replace(R.id.search_result_fragment, searchResultFragment, getChildFragmentManager())
          .addToBackStack()
          .allowStateLoss()
          .commit();
    } else {
      ActivityLauncher
          .replace(R.id.search_result_fragment, searchResultFragment, getChildFragmentManager())
          .allowStateLoss()
          .commit();
    }
  }

  private void showLoginFragment() {
    AnalyticsTracker.getInstance().trackLoginShown(currentService.getType());
    ActivityLauncher
        .replace(R.id.search_result_fragment, LoginFragment.newInstance(currentService, false), getChildFragmentManager())
        .allowStateLoss()
        .commit();
  }

  private void requestStoragePermissionIfNeeded() {
    if (currentService.getType() == MusicService.Type.MUSICLIBRARY) {
      if (needsStoragePermission()) {
        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SEARCH_WITH_STORAGE);
      }
    }
  }

  private void createTabbedSearchFragment() {
    SearchRequest searchParams = new SearchRequest(currentService);

    // Passing true asks for the search groups; an empty list falls back to a single page built for
    // the service.
    ArrayList<MusicResultGroupsHelper.MusicResultGroupID> groups = MusicResultGroupsHelper.getGroupIds(currentService.getType(), null, true);

    if (groups.isEmpty()) {
      searchResultFragment = createSearchFragment(currentService.getType(), null, false, true, fragmentListener, searchParams);
    } else {
      searchResultFragment = TabbedSearchResultFragment.newInstance(groups, false, true, fragmentListener, searchParams);
    }
  }

  @Override
  public void onServiceSwitcherToggle() {
    toggleServiceSwitcherMenu();
  }

  @Override
  public void onServiceSelected(MusicService.Type service) {
    selectService(service);
    hideServiceSwitcher();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    // Refreshes whatever the grant result was.
    if (requestCode == REQUEST_PERMISSION_SEARCH_WITH_STORAGE) {
      refreshResults();
    }

  }

  @OnClick(R.id.service_switcher)
  public void onServiceSwitcherEmptyAreaClicked() {
    hideServiceSwitcher();
  }

  private void addResultAt(int index, ReadOnlyList<MusicResultVO> results) {
    partyManager.getQueueController().add(index, results);
    getPartyActivity().closeSearch();
  }

  @OnClick(R.id.login_btn)
  public void onLoginClicked() {
    musicServiceManager.login(currentService.getType(), false);
  }

  @Override
  protected void onLoadData() {
    // Only guests lose MUSICLIBRARY, and only hosts get an expanded setup, which may ask for
    // storage permission.
    serviceSwitcherMenu.setSelectedService(currentService.getType());

    // music library service not available to guests
    if (partyManager.getRole() == AndroidPartyRole.GUEST) {
      serviceSwitcherMenu.disableService(MusicService.Type.MUSICLIBRARY);
    }
    setupSearchFragments(partyManager.getRole() == AndroidPartyRole.HOST);

    // Subscriptions go to subscriptionManager and run on the UI thread, so the banner and switcher
    // update safely from these callbacks.
    subscriptionManager.add(connectivityService.connectivityChanged()
            .subscribe((aBoolean, sCRATCHSubscriptionState) -> updateOfflineBanner(),
                    Schedulers.uiThread()));
    updateSpotifyAvailability();
    if (partyManager.getParty() != null) {
      subscriptionManager.add(
              partyManager.getParty()
          .getUpdates()
          .subscribe((subscriptionState, social) -> {
            // Skips callbacks delivered after the subscription was cancelled.
            if (!subscriptionState.isCancelled()) {
              updateSpotifyAvailability();
            }
          }, Schedulers.uiThread()));
      subscriptionManager.add(partyManager.getParty().getConnection().stateChanged().subscribe((boolean2, sCRATCHSubscriptionState) -> updateOfflineBanner(), Schedulers.uiThread()));
    }
  }

  /**
   * Toggle the visibility of the search service menu
   */
  private void toggleServiceSwitcherMenu() {
    if (serviceSwitcherMenu.getVisibility() == View.VISIBLE) {
      hideServiceSwitcher();
    } else {
      showServiceSwitcher();
    }
  }

  private void handleServiceChange() {
    musicServicePrefs.setLoginPending(false);

    // Only a change in authentication acts; a fresh login to SPOTIFY or DEEZER without premium is
    // logged out and explained, then every change rebuilds the pages and takes a new snapshot.
    if (wasAuthenticated != isServiceAuthenticated(currentService.getType())) {
      // User just autheticated to the service - check if he is premium
      if (isServiceAuthenticated(currentService.getType())
          && (currentService.getType() == MusicService.Type.SPOTIFY || currentService.getType() == MusicService.Type.DEEZER)
          && !getServiceAccount(currentService.getType()).isPremium()) {

        musicServiceManager.logout(currentService.getType());

        if (currentService.getType() == MusicService.Type.SPOTIFY) {
          showSpotifyPremiumDialog();
        } else if (currentService.getType() == MusicService.Type.DEEZER) {
          showDeezerPremiumDialog();
        }

      }

      resetState();
    }
  }

  private void showSpotifyPremiumDialog() {
    new MessageDialog.Builder(getAmpActivity(), "spotify_premium_required")
        .setTitle(R.string.spotify_premium_required_dialog_title)
        .setMessage(R.string.spotify_premium_required_dialog_message)
        .setPositiveText(R.string.service_premium_upgrade_button)
        .setNegativeText(R.string.service_premium_cancel_button)
        .onPositive((dialog, result) -> {
          // The positive button opens the service's premium page through the activity.
          getAmpActivity().openUrl("https://www.spotify.com/premium");
        })
        .show();
  }

  private void showDeezerPremiumDialog() {
    new MessageDialog.Builder(getAmpActivity(), "deezer_premium_required")
        .setTitle(R.string.deezer_premium_required_dialog_title)
        .setMessage(R.string.deezer_premium_required_dialog_message)
        .setPositiveText(R.string.service_premium_upgrade_button)
        .setNegativeText(R.string.service_premium_cancel_button)
        .onPositive((dialog, result) -> {
          // Same flow as the other premium dialog, opening this service's offers page.
          getAmpActivity().openUrl("http://www.deezer.com/offers");
        })
        .show();
  }

  private void clearBackStack() {
    // pop every entry of the child back stack
    boolean exited = getChildFragmentManager().popBackStackImmediate();
    while (exited) {
      exited = getChildFragmentManager().popBackStackImmediate();
    }
    backStack.clear();
    toolbar.setSearchOpen(false);
  }

  private SearchListener getDragContainer() {
    return ((SearchListener) getActivity());
  }

  /**
   * Resolve the music service to use - respects the party role and Spotify availability
   *
   * @return music service
   */
  private MusicService resolveMusicService() {
    //read the last selected service
    MusicService musicService;
    // Falls back to the default service when nothing is cached or the factory returns null; a
    // non-host also gets it for SPOTIFY without party premium and for MUSICLIBRARY. A host always
    // keeps the cached service.
    MusicService.Type cachedServiceType = musicServicePrefs.getSelectedServiceType();

    //create a new instance
    if (cachedServiceType == null) {
      musicService = null;
    } else {
      musicService = musicServiceFactory.create(cachedServiceType.getId());
    }

    // False when there is no party.
    boolean guestIsSpotifyPremium = partyManager.getParty() != null && partyManager.getParty()
            .getSpotifyInfo()
            .isPremium();


    if (musicService == null) {
      musicService = musicServiceFactory.createDefault();
    } else {
      if (partyManager.getRole() != AndroidPartyRole.HOST) {
        if (cachedServiceType == MusicService.Type.SPOTIFY && !guestIsSpotifyPremium) {
          //guest without Spotify Premium cannot use Spotify
          musicService = musicServiceFactory.createDefault();
        } else if (cachedServiceType == MusicService.Type.MUSICLIBRARY) {
          //guests cannot access Music library
          musicService = musicServiceFactory.createDefault();
        }
      }
    }

    return musicService;
  }

  private boolean shouldShowLoginButton() {
    // True only for SOUNDCLOUD when it is not authenticated and its configuration supports login.
    return !isServiceAuthenticated(currentService.getType())
        && currentService.getConfiguration() != null
        && currentService.getConfiguration().supportsLogin()
        && currentService.getType() == MusicService.Type.SOUNDCLOUD;
  }

  private void updateOfflineBanner() {
    //the music library still works offline, so no banner for it
    boolean offline = connectivityService.isOffline() &&
        currentService.getType() != MusicService.Type.MUSICLIBRARY;
    llSearchOffline.setVisibility(offline ? View.VISIBLE : View.GONE);
  }

  private boolean isLoginRequired() {
    boolean isLoginNeeded = false;
    // A null service or configuration means no login page; otherwise it is needed when not logged
    // in and the configuration requires login.
    if (currentService != null) {
      MusicServiceConfiguration serviceAccount = currentService.getConfiguration();
      if (serviceAccount != null) {
        if (!musicServiceManager.isLoggedIn(currentService.getType()) && serviceAccount.isLoginRequired()) {
          isLoginNeeded = true;
        }
      }
    }
    return isLoginNeeded;
  }

  private void addMusicItem(MusicSource musicSource) {
    AnalyticsTracker.getInstance().trackSourceAdded(
        musicSource.getServiceType(),
        musicSource.getId(),
        musicSource.getName());
    partyManager.getQueueController().add(musicSource);
    getPartyActivity().closeSearch();
  }

  /**
   * Listener of the service status.
   */
  private class MusicServiceListener implements MusicServiceManager.Listener {

    @Override
    public void onServiceConnected(MusicServiceConnection service, MusicService.Type type) {
      // A detached fragment has no activity, and the change is then dropped; otherwise it is
      // handled on the UI thread.
      final FragmentActivity activity = getActivity();
      if (activity != null) {
        activity.runOnUiThread(() -> handleServiceChange());
      }
    }

    @Override
    public void onServiceDisconnected(MusicServiceConnection service, MusicService.Type type) {
    }

  }

  /**
   * Returns this fragment and is handed to every page created here; it is set during construction,
   * before any lifecycle method runs.
   */
  private final SearchResultFragment.Listener fragmentListener = () -> SearchFragment.this;
}
