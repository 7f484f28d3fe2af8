/*
 * Runs the music search panel of a party screen: it picks a music service, builds result pages for
 * it in a child container, and passes chosen results on to the party's remote. onCreate resolves
 * the service from the stored type and the party role, and onStarted either sets it up at once or
 * waits for the service registry to deliver one. setupService stores the type, builds the root
 * page through setupSearchUi, and subscribes once to connection, player, metadata and premium
 * streams. fragmentStack mirrors the models of pages pushed onto the child back stack, and
 * getActiveResultsModel reads it for every toolbar update. Query edits, permission results and
 * panel visibility changes all reach the pages through refreshSearchResults.
 */
package com.misalia.android.ui.player.search;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.navigation.FragmentNavigator;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.ui.util.KeyboardVisibilityDetector;
import com.misalia.android.ui.util.MusicServiceMapper;
import com.misalia.android.ui.activity.BasePlayerActivity;
import com.misalia.android.ui.login.LoginFragmentFactory;
import com.misalia.android.ui.menu.ServiceSwitcherMenu;
import com.misalia.android.ui.player.search.fragment.BaseSearchResultFragment;
import com.misalia.android.ui.player.search.fragment.PagedSearchResultFragment;
import com.misalia.android.ui.player.search.fragment.StaticSearchResultFragment;
import com.misalia.android.ui.player.search.fragment.TabbedSearchResultFragment;
import com.misalia.android.ui.player.search.controller.SearchToolbarController;
import com.misalia.android.ui.view.OverflowMenu;
import com.misalia.android.ui.view.SearchMusicToolbar;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.configuration.MusicServiceConfiguration;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroupImpl;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;

import app.connection.InternetState;
import app.client.android.music.service.MusicServiceRegistry;
import app.music.availability.AvailabilityResult;
import app.music.availability.MusicAvailabilityPolicy;
import app.client.android.music.service.browse.MusicBrowserModel;
import app.music.tabs.ContextTab;
import app.music.tabs.TabListProvider;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Unit;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PartySearchFragment extends BasePlayerActivity
        implements SearchItem.ItemListener,
        ServiceSwitcherMenu.MenuListener,
        SearchMusicToolbar.SearchListener,
        FragmentManager.OnBackStackChangedListener,
        LoginFragmentFactory.SkipCallback,
        OverflowMenu.OverflowMenuListener {

    /**
     * Injected in onCreate; gives services by name and the default service that
     * resolveCurrentService falls back to.
     */
    @Inject
    MusicServiceRegistry musicServiceRegistry;
    @BindView(R.id.ll_search_offline)
    LinearLayout llSearchOffline;
    @BindView(R.id.party_search_layout)
    ViewGroup layoutSearchBar;
    @BindView(R.id.embedded_searchbar_down_layout)
    ViewGroup layoutSearchBarDown;
    @BindView(R.id.premium_service_banner)
    ConstraintLayout premiumServiceBanner;
    @BindView(R.id.iv_service_icon)
    ImageView ivServiceIcon;
    @BindView(R.id.tv_service_upgrade)
    TextView tvServiceUpgrade;
    @BindView(R.id.action_bar)
    SearchMusicToolbar toolbar;
    @BindView(R.id.service_switcher)
    ServiceSwitcherMenu serviceSwitcherMenu;
    @BindView(R.id.b_login)
    Button loginButton;
    /**
     * Starts empty. onSearch compares new text against it, so repeating the same query does
     * nothing, and resetSearch and hiding the panel set it back to empty.
     */
    protected String searchQuery = "";
    /**
     * Root page built by setupSearchUi for the logged-in user of the current service; null while
     * the login page is shown.
     */
    protected BaseSearchResultFragment userSearchFragment;
    /**
     * Query page created when search opens with an empty fragmentStack; null before that and while
     * login is required.
     */
    protected BaseSearchResultFragment mainSearchFragment;
    /**
     * Follows panel visibility, but only while no nested page model is active (see
     * onVisibilityChanged).
     */
    private boolean searchMode = false;
    /**
     * Holds one model for each page shown with addToStack, so it grows and shrinks with the child
     * back stack; the root user page is never pushed here.
     */
    private Stack<MusicBrowserModel> fragmentStack = new Stack<>();
    /**
     * Asked by isBluetoothDialogEnabled whether the keyboard is open before the toolbar is
     * collapsed.
     */
    private KeyboardVisibilityDetector lifecycleHelper;
    private final UserChangeListener userListener = new UserChangeListener();
    /**
     * True once results have loaded for this setup; setupSearchUi sets it to its permission flag
     * and onSearchOpened loads only while it is false.
     */
    private boolean loadedOnce = false;
    /**
     * Guards setupService so its subscriptions are added once, even when both onStarted and the
     * registry callback reach it.
     */
    private boolean setupDone = false;
    @Inject
    InputMethodManager inputMethodManager;
    /**
     * Taken from the shared container in onCreate rather than injected; used for the premium
     * banner and upgrade click.
     */
    private MusicAvailabilityPolicy premiumRequirements;
    /**
     * Passed to every result page created here so each page reports back to this fragment.
     */
    private final BaseSearchResultFragment.PageConfigProvider resultListener = new FragmentCallbacksAdapter(this);
    /**
     * Persists the chosen service type: resolveCurrentService reads it, setupService and
     * switchService write it.
     */
    @Inject
    AppSessionState lastServiceStore;
    /**
     * Rebuilt on every setupSearchUi call with the current service, login and search flags; later
     * updateToolbar calls use the latest instance.
     */
    private SearchToolbarController searchStateController;
    /**
     * Snapshot of hasMusicService for the current type taken at the last setupSearchUi;
     * refreshIfServiceChanged rebuilds search when the live value differs.
     */
    private boolean wasSearchSupported;
    /**
     * Null until onCreate or initService resolves a service; most methods below read it without a
     * null check, so they rely on that having happened.
     */
    protected MusicService currentService;
    @Inject
    protected AndroidAuthManager userStore;

    /**
     * Only reports the upgrade click for one plan; onUpgradeClick starts the actual launch intent.
     */
    private void purchasePlan(ServicePlan p) {
        AnalyticsReporter.getInstance().reportBannerUpgradeClick(currentService.type(),
                p);
    }

    /**
     * Registry callback: the service list is ignored; work moves to the main thread, where
     * initService resolves the service again from the store.
     */
    private void initServiceAsync(Observable.Subscription subscription, List<MusicService> services) {
        AmpApplication.runOnMainThread(() -> initServiceCallback(subscription));
    }

    /**
     * The request uses code 1000, which onRequestPermissionsResult answers by refreshing results.
     */
    private void requestStoragePermissionIfNeeded() {
        if (currentService.type() == MusicService.Type.MUSICLIBRARY) {
            if (lacksStoragePermission()) {
                requestPermissions(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            }
        }
    }

    /**
     * Synchronized together with setupService. Once a service is set, further registry emissions
     * are no-ops; the subscription is cancelled before setup so no later emission starts another
     * resolution.
     */
    private synchronized void initService(Observable.Subscription subscription) {
        if (currentService == null) {
            currentService = resolveCurrentService();
            if (currentService != null) {
                subscription.cancel();
                setupService();
            }
        }
    }

    private void clearFragmentStack() {
        // pop back stack entries until none is left
        try {
            // If the fragment manager throws IllegalStateException, the loop stops there, but the
            // mirror stack below is still cleared.
            while (getChildFragmentManager().popBackStackImmediate()) {
            }
        } catch (IllegalStateException ignored) {
        }

        fragmentStack.clear();
        toolbar.collapseSearch(false);
    }

    /**
     * The main page is used only when it exists and the toolbar search is visible: an empty query
     * reloads its tabs, any other query is applied. Otherwise the user page refreshes; with both
     * pages null (login page shown) nothing happens.
     */
    private void refreshSearchResults() {
        if (mainSearchFragment != null && toolbar.isSearchVisible()) {
            if (TextUtils.isNullOrEmpty(searchQuery)) {
                mainSearchFragment.reloadTabs();
            } else {
                mainSearchFragment.applyQuery(searchQuery);
            }
        } else if (userSearchFragment != null) {
            userSearchFragment.refresh();
        }
    }

    private void onSearchQueryChanged() {
        // Without storage permission the music library search is deferred. The refresh runs from
        // onRequestPermissionsResult when the permission result arrives.
        if (MusicService.Type.MUSICLIBRARY == currentService.type()) {
            if (lacksStoragePermission()) {
                requestPermissions(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            } else {
                refreshSearchResults();
            }
        } else {
            refreshSearchResults();
        }
    }

    /**
     * Builds the model for one tab. A tab that filters by itself gets a group whose id and title
     * are both the tab id; a tab that filters by its parent carries the selected result. Both can
     * apply to one tab.
     */
    private MusicBrowserModel buildResultsModel(MusicResult selectedResult,
                                                ContextTab tab) {

        MusicBrowserModel tabModel = new MusicBrowserModel(currentService, tab);
        if (tab.filterWithTab()) {
            MusicResultGroupImpl.Builder groupBuilder = new MusicResultGroupImpl.Builder();
            groupBuilder.id(tab.id());
            groupBuilder.title(tab.id());
            tabModel.setSelectedGroup(groupBuilder.build());
        }

        if (tab.filterWithParent()) {
            tabModel.setSelectedResult(selectedResult);
        }

        return tabModel;
    }

    /**
     * Hands the whole list and the chosen index to the remote, then closes the search panel.
     */
    private void selectItemAt(int itemIndex, ImmutableList<SearchItem> results) {
        partyState.getRemote().loadSearchResults(itemIndex, results);
        getPartyPlayerActivity().collapseSearchPanel();
    }

    /**
     * Chooses the page type from the tab count and whether results are already at hand. For
     * example, one tab and a result holding 3 items gives a static page filled with those 3; 3
     * tabs give a tabbed page with 3 models; no tabs, or one tab with no items, give a paged page
     * that fetches from the result's URL.
     */
    private BaseSearchResultFragment createResultFragment(MusicResult selectedResult,
                                                          boolean showSearch,
                                                          boolean useSearchClose,
                                                          boolean showSearchHint,
                                                          boolean isRootPage,
                                                          BaseSearchResultFragment.PageConfigProvider listener) {

        String fetchResultsUrl = null;
        // Root pages ignore the result's group so tabs load at top level; a null result also gives
        // a null group id.
        String musicGroupId =
                (selectedResult != null && !isRootPage) ? selectedResult.musicResultGroupId() :
                        null;
        // Items count as already available only when the list is non-null and non-empty.
        boolean hasResultModel = selectedResult != null &&
                selectedResult.results() != null && !selectedResult.results().isEmpty();

        List<ContextTab> tabList = TabListProvider.loadTabs(currentService,
                musicGroupId, showSearchHint);

        if (tabList.size() == 1 && hasResultModel) {
            ContextTab singleTab = tabList.get(0);
            boolean resultsRequireOnDemandService = singleTab.requiresOnDemand();
            MusicBrowserModel tabModel = buildResultsModel(selectedResult, singleTab);
            StaticSearchResultFragment phoneFragment = StaticSearchResultFragment.newInstance(0,
                    null, currentService.type(), listener, null, tabModel,
                    resultsRequireOnDemandService);
            // The static page gets its items at once, with this fragment as their item listener.
            phoneFragment.setResults(SearchItem.fromResults(selectedResult.results(), this));
            return phoneFragment;
        } else if (tabList.size() > 1) {
            // The parent model has no tab and carries the selected result, while each tab gets its
            // own model from buildResultsModel.
            MusicBrowserModel model = new MusicBrowserModel(currentService, null);
            model.setSelectedResult(selectedResult);
            List<MusicBrowserModel> models = new ArrayList<>();
            for (ContextTab tab : tabList) {
                models.add(buildResultsModel(selectedResult, tab));
            }
            return TabbedSearchResultFragment.newInstance(showSearch, useSearchClose, listener,
                    model, models);
        } else {
            // Covers zero tabs and a single tab without preloaded items; the on-demand flag is
            // taken from the tab only in the single-tab case.
            boolean isOnDemandSource = false;
            MusicBrowserModel tabModel;
            if (tabList.size() == 1) {
                ContextTab singleTab = tabList.get(0);
                isOnDemandSource = tabList.get(0).requiresOnDemand();
                tabModel = buildResultsModel(selectedResult, singleTab);
            } else {
                tabModel = new MusicBrowserModel(currentService, null);
            }
            if (selectedResult != null) {
                fetchResultsUrl = selectedResult.fetchResultsUrl();
            }
            return PagedSearchResultFragment.newInstance(false, 0, showSearch, useSearchClose,
                    fetchResultsUrl, listener, tabModel, isOnDemandSource);
        }
    }

    /**
     * Checked against the host activity; anything other than PERMISSION_GRANTED counts as lacking.
     */
    private boolean lacksStoragePermission() {
        return (androidx.core.content.ContextCompat.checkSelfPermission(getHostActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Main query page: no selected result, search hidden in the page, close action and search hint
     * on, not a root page.
     */
    private void createSearchFragment() {
        mainSearchFragment = createResultFragment(null, false, true, true,
                false, resultListener);
    }

    /**
     * False when there is no service or no configuration; true only when the configuration demands
     * login and the user is not logged in for this type.
     */
    private boolean isLoginRequired() {
        if (currentService == null) {
            return false;
        }
        MusicServiceConfiguration configuration = currentService.musicServiceConfiguration();
        if (configuration == null) {
            return false;
        }
        return !userStore.isLoggedIn(currentService.type()) && configuration.loginRequired();
    }

    /**
     * Decision order: an unknown or unstored type gives the default service; a host always keeps
     * the stored service; any other role keeps Spotify only while the player is playing, never
     * keeps the music library, and keeps every other stored service. For example, a guest with
     * stored Spotify and a stopped player gets the default service.
     */
    private MusicService resolveCurrentService() {
        MusicService.Type storedType = lastServiceStore.getMusicServiceType();
        MusicService storedService = storedType == null ? null
                : musicServiceRegistry.getServiceByName(storedType.getName());
        // False when there is no player at all.
        boolean isPlaying = (partyState.getPlayer() != null &&
                partyState.getPlayer().getPlayerController().isPlaying());
        if (storedService == null) {
            return musicServiceRegistry.getDefaultService();
        }

        if (partyState.getRole() == PartyRole2.HOST) {
            return storedService;
        } else if (storedType == MusicService.Type.SPOTIFY) {
            if (!isPlaying) {
                return musicServiceRegistry.getDefaultService();
            } else {
                return storedService;
            }
        } else if (storedType == MusicService.Type.MUSICLIBRARY) {
            return musicServiceRegistry.getDefaultService();
        }

        return storedService;
    }

    /**
     * Login is offered only when hasMusicService is false for this type and the configuration
     * exists and supports login.
     */
    private boolean canLoginToService() {
        return !hasMusicService(currentService.type()) &&
                currentService.musicServiceConfiguration() != null &&
                currentService.musicServiceConfiguration().loginSupported();
    }

    /**
     * Replaces whatever fills the search container with the login page; no back stack entry is
     * requested, so fragmentStack is left as it is.
     */
    private void showLoginFragment() {
        AnalyticsReporter.getInstance().reportMusicServiceLoginShow(currentService.type());

        FragmentNavigator transaction = Navigator.newFragmentNavigator(R.id.party_act_search_container,
                LoginFragmentFactory.createFragment(currentService, false),
                getChildFragmentManager());
        transaction.allowStateLoss();
        transaction.replace();
    }

    /**
     * Flips the switcher; both branches refresh the toolbar through show/hideServiceSwitcher.
     */
    private void toggleServiceSwitcher() {
        if (serviceSwitcherMenu.getVisibility() == View.VISIBLE) {
            hideServiceSwitcher();
        } else {
            showServiceSwitcher();
        }
    }

    /**
     * The offline notice shows only when the navigator reports offline and the service is not the
     * music library; it is re-evaluated on connection changes, session changes and each
     * setupSearchUi.
     */
    private void updateOfflineBanner() {
        boolean onSaveVisible = currentService.type() != MusicService.Type.MUSICLIBRARY;
        if (navigator.isOffline() && onSaveVisible) {
            llSearchOffline.setVisibility(View.VISIBLE);
        } else {
            llSearchOffline.setVisibility(View.GONE);
        }
    }

    /**
     * The host activity must implement DragViewAware, or this cast fails when onViewCreated calls
     * it.
     */
    private DragViewAware getActivityHost() {
        return (DragViewAware) getActivity();
    }

    /**
     * Only the two SoundCloud restriction reasons show the banner. For example, a
     * SOUNDCLOUD_GOP_REQUIRED reason makes it visible and reports the mapped plan; any other
     * reason, or none, hides it. Both branches set the same text and icon.
     */
    private void observePremiumBanner(AvailabilityResult availabilityResult) {
        availabilityResult.getReasons()
                .filter(reason -> reason == MusicAvailabilityPolicy.RestrictionReason.SOUNDCLOUD_GO_GOP_REQUIRED ||
                        reason == MusicAvailabilityPolicy.RestrictionReason.SOUNDCLOUD_GOP_REQUIRED)
                .match(new Option.Callbacks<MusicAvailabilityPolicy.RestrictionReason>() {
                    @Override
                    public void onNone() {
                        premiumServiceBanner.setVisibility(View.GONE);
                        tvServiceUpgrade.setText(R.string.banner_text_service_components_go);
                        ivServiceIcon.setImageResource(R.drawable.icon_music_service_soundcloud_go);
                    }

                    @Override
                    public void onSome(MusicAvailabilityPolicy.RestrictionReason reason) {
                        premiumServiceBanner.setVisibility(View.VISIBLE);
                        tvServiceUpgrade.setText(R.string.banner_text_service_components_go);
                        ivServiceIcon.setImageResource(R.drawable.icon_music_service_soundcloud_go);
                        AnalyticsReporter.getInstance().reportPremiumBannerShow(currentService.type(),
                                MusicServiceMapper.toServicePlan(reason));
                    }
                });
    }

    /**
     * Rebuilds search when the login-based service check changed since the last setupSearchUi;
     * runs from onStart and after a user is saved.
     */
    private void refreshIfServiceChanged() {
        if (currentService != null &&
                (wasSearchSupported != hasMusicService(currentService.type()))) {
            resetSearch();
        }
    }

    /**
     * With addToStack, the page's first model is pushed before the transaction, so fragmentStack
     * and the child back stack grow together and onBackStackChanged sees the new model; animate
     * only adds slide animations. Without it, the page replaces the root with no back stack entry
     * and the mirror is untouched.
     */
    private void showSearchFragment(final BaseSearchResultFragment searchResultFragment,
                                    boolean addToStack,
                                    boolean animate) {
        if (addToStack) {
            fragmentStack.push(searchResultFragment.getFirstResult());
            if (animate) {
                FragmentNavigator transaction = Navigator.newFragmentNavigator(R.id.party_act_search_container,
                        searchResultFragment, getChildFragmentManager());
                transaction.setSlideAnimations();
                transaction.allowStateLoss();
                transaction.addToBackStack(null);
                transaction.replace();
            } else {
                FragmentNavigator transaction = Navigator.newFragmentNavigator(R.id.party_act_search_container,
                        searchResultFragment, getChildFragmentManager());
                transaction.allowStateLoss();
                transaction.addToBackStack(null);
                transaction.replace();
            }
        } else {
            FragmentNavigator transaction = Navigator.newFragmentNavigator(R.id.party_act_search_container,
                    searchResultFragment, getChildFragmentManager());
            transaction.allowStateLoss();
            transaction.replace();
        }
    }

    /**
     * Spotify stays selectable only while the player is playing. When playback stops on Spotify a
     * replacement is resolved; for a host that resolution returns the stored Spotify again, so
     * switchService sees the same type and does nothing.
     */
    private void updateServiceSwitcher() {
        PartySession party = partyState.getPlayer();
        if (party == null) {
            return;
        }
        boolean isPlaying = party.getPlayerController().isPlaying();

        if (isPlaying) {
            serviceSwitcherMenu.enableService(MusicService.Type.SPOTIFY);
        } else {
            serviceSwitcherMenu.disableService(MusicService.Type.SPOTIFY);
            if (currentService.type() == MusicService.Type.SPOTIFY) {
                MusicService newService = resolveCurrentService();
                switchService(newService.type());
                serviceSwitcherMenu.setSelectedService(newService.type());
            }
        }
    }

    /**
     * The query is cleared first so the rebuilt toolbar shows an empty search, and the stacks are
     * emptied before the root page is rebuilt; passing true loads at once and may request storage
     * permission.
     */
    private void resetSearch() {
        searchQuery = "";
        clearFragmentStack();
        setupSearchUi(true);
    }

    private synchronized void setupService() {
        if (setupDone) {
            return;
        }
        // Persisting the type makes later resolveCurrentService calls return this service.
        lastServiceStore.setMusicServiceType(currentService.type());
        serviceSwitcherMenu.setSelectedService(currentService.type());
        // Guests cannot pick the music library, matching resolveCurrentService, which never keeps
        // it for non-hosts.
        if (partyState.getRole() == PartyRole2.GUEST) {
            serviceSwitcherMenu.disableService(MusicService.Type.MUSICLIBRARY);
        }

        // Only the host loads immediately and may be asked for storage permission. For guests,
        // loadedOnce stays false, so onSearchOpened performs the first load later.
        setupSearchUi(partyState.getRole() == PartyRole2.HOST);

        subscriptions.add(navigator.getStateObservable()
                .subscribeWith(this::onConnectionChanged));

        // Player streams are observed only if a player exists now; because setupDone blocks a
        // second run, a player that appears later is not subscribed here.
        if (partyState.getPlayer() != null) {
            subscriptions.add(partyState.getPlayer().getStateStream()
                    .observeOn(MainThreadDispatcher.create())
                    .subscribe(this::onNowPlayingChanged));
            subscriptions.add(partyState.getPlayer().getMetadata().observeChanges()
                    .observeOn(MainThreadDispatcher.create())
                    .subscribe(this::onSessionChanged));
        }

        // Each change is mapped to the current service's availability at that moment, and repeated
        // equal results are dropped, so the banner and its analytics update only on a real change.
        subscriptions.add(premiumRequirements.onChange()
                .map(this::getServiceAccess)
                .distinctUntilChanged()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::onPremiumChanged));

        setupDone = true;
    }

    private void setupSearchUi(boolean shouldRequestPermission) {

        // May be null when no user is stored for this type; the root page then opens with no
        // selected result.
        MusicServiceUser musicServiceUser = userStore.getUser(currentService.type());

        MusicResultImpl userResult;
        if (musicServiceUser != null) {
            MusicResultImpl.Builder resultBuilder = new MusicResultImpl.Builder();
            // Points the root page at the user's own group, identified by the user's id.
            resultBuilder.musicResultGroupId("users");
            resultBuilder.id(musicServiceUser.id());
            userResult = resultBuilder.build();
        } else {
            userResult = null;
        }

        boolean loginRequired = isLoginRequired();
        if (loginRequired) {
            // Both pages are dropped so refreshSearchResults does nothing while the login page is
            // shown.
            mainSearchFragment = userSearchFragment = null;
            showLoginFragment();
        } else {
            // Root user page: the page's search is shown only when loading now, and as a root page
            // its tabs ignore the result's group.
            userSearchFragment = createResultFragment(userResult,
                    shouldRequestPermission,
                    false,
                    false,
                    true,
                    resultListener);
            // Shown without stacking, so fragmentStack stays empty after clearFragmentStack.
            showSearchFragment(userSearchFragment, false, false);
        }

        searchStateController = new SearchToolbarController(getBaseActivity(),
                this,
                toolbar,
                currentService.type(),
                serviceSwitcherMenu, loginRequired, isSearchSupported());

        searchStateController.updateToolbar(getActiveResultsModel(),
                searchQuery,
                searchMode);

        // The login button shows only when the login page is not already up and canLoginToService
        // allows it; its label comes from the service theme.
        loginButton
                .setVisibility((!loginRequired && canLoginToService()) ?
                        (View.VISIBLE) : (View.GONE));

        loginButton.setText(ServiceTheme
                .forService(currentService.type()).getLabelRes());

        wasSearchSupported = hasMusicService(currentService.type());

        updateOfflineBanner();

        if (shouldRequestPermission) {
            requestStoragePermissionIfNeeded();
        }

        // When shouldRequestPermission is false, onSearchOpened later performs the one deferred refresh.
        loadedOnce = shouldRequestPermission;
    }

    /**
     * Adds the result through the remote; the panel closes only when nothing is currently playing.
     * The player is read without a null check.
     */
    private void saveResult(MusicResult item) {
        AnalyticsReporter.getInstance().reportBrowseQueueAll(item.musicServiceType(), item.id(),
                item.title());
        partyState.getRemote().addResult(item);
        if (partyState.getPlayer().getQueue().getCurrentSong() == null) {
            getPartyPlayerActivity().collapseSearchPanel();
        }
    }

    /**
     * Asks the remote to play the result, then always closes the panel.
     */
    private void saveResultToLibrary(MusicResult item) {
        AnalyticsReporter.getInstance().reportBrowseShuffleAll(item.musicServiceType(), item.id(),
                item.title());
        partyState.getRemote().playResult(item);
        getPartyPlayerActivity().collapseSearchPanel();
    }

    private boolean isSearchSupported() {
        return (currentService.musicServiceConfiguration() != null &&
                currentService.musicServiceConfiguration().searchSupported());
    }

    /**
     * The InternetState value is not used; the banner is recomputed on the main thread.
     */
    private void onConnectionChanged(final InternetState internetState) {
        AmpApplication.runOnMainThread(this::updateOfflineBanner);
    }

    /**
     * Events after cancellation or after the fragment is detached are ignored, since
     * updateServiceSwitcher changes views.
     */
    private void onNowPlayingChanged(Observable.Subscription subscription, ContainerChange change) {
        if (!subscription.isCancelled() && isAdded()) {
            updateServiceSwitcher();
        }
    }

    private void onSessionChanged(Observable.Subscription subscription, ContainerChange change) {
        updateOfflineBanner();
    }

    /**
     * The emitted value is ignored; the current service is read each time, so after a switch the
     * next change reflects the new service.
     */
    private AvailabilityResult getServiceAccess(Unit x) {
        return premiumRequirements.availabilityForService(currentService.type());
    }

    private void onPremiumChanged(Observable.Subscription subscription, AvailabilityResult result) {
        observePremiumBanner(result);
    }

    private void initServiceCallback(Observable.Subscription subscription) {
        initService(subscription);
    }

    /**
     * Chosen from the source mixing dialog: the queue is emptied before the result is added.
     */
    private void onSaveClicked(final MusicResult item, View view) {
        partyState.getPlayer().getQueue().clearQueue();
        saveResult(item);
    }

    private void onLibrarySaveClicked(final MusicResult item, View view) {
        partyState.getPlayer().getQueue().clearQueue();
        saveResultToLibrary(item);
    }

    /**
     * If the party is limited to some service types and the item's type is not among them, a
     * dialog offers to empty the queue first. For example, a party limited to Spotify and a Deezer
     * item opens the dialog; confirming runs onSaveClicked. Otherwise the result is added
     * directly.
     */
    private void onResultSaveRequested(final MusicResult item) {
        Option<MusicService.Type> restricted = partyState.observeServiceTypes();
        if (!restricted.isEmpty() && !restricted.contains(item.musicServiceType())) {
            OverlayDialog.createNoSourceMixing(getHostActivity(),
                    (view) -> onSaveClicked(item, view)).canShow();
        } else {
            saveResult(item);
        }
    }

    private void showResultMenu(ImmutableList<SearchItem> model, int index, View view) {
        onItemClick(view, model, index);
    }

    /**
     * Same check as onResultSaveRequested, but the result is played instead of added.
     */
    private void onResultAddRequested(final MusicResult item) {
        Option<MusicService.Type> restricted = partyState.observeServiceTypes();
        if (!restricted.isEmpty() && !restricted.contains(item.musicServiceType())) {
            OverlayDialog.createNoSourceMixing(getHostActivity(),
                    (view) -> onLibrarySaveClicked(item, view)).canShow();
        } else {
            saveResultToLibrary(item);
        }
    }

    public void onDelete(SearchItem item) {
    }

    /**
     * Adds the single item through the remote, then reports the selection.
     */
    public void onAdd(SearchItem item) {
        partyState.getRemote().add(item);
        AnalyticsReporter.getInstance().reportBrowseResultSelect(item.getServiceType(), item.getSong());
    }

    /**
     * Queues the item to play next, then reports the selection.
     */
    public void onEdit(SearchItem searchResultItem) {
        partyState.getRemote().playNext(searchResultItem);
        AnalyticsReporter.getInstance().reportBrowseResultSelect(searchResultItem.getServiceType(),
                searchResultItem.getSong());
    }

    /**
     * Unwinds one level of UI state and returns whether anything was unwound. Order: an open
     * switcher closes; with more than one back stack entry one page pops along with its mirror
     * entry; in search mode the toolbar collapses only if the keyboard is closed, but the step
     * still counts as handled; a last entry pops; otherwise false.
     */
    @Override
    public boolean isBluetoothDialogEnabled() {
        if (serviceSwitcherMenu.isMenuVisible()) {
            hideServiceSwitcher();
            return true;
        } else if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            if (!fragmentStack.isEmpty()) {
                fragmentStack.pop();
            }
            getChildFragmentManager().popBackStack();
            return true;
        } else if (searchMode) {
            if (!lifecycleHelper.isKeyboardOpen()) {
                toolbar.collapse();
            }
            return true;
        } else if (getChildFragmentManager().getBackStackEntryCount() == 1) {
            if (!fragmentStack.isEmpty()) {
                fragmentStack.pop();
            }
            getChildFragmentManager().popBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Explorable items open a new page, pushed with animation. Playable items load the whole list
     * from this index when there is no player or nothing is upcoming; otherwise an overflow menu
     * opens on the anchor, if one is given. Items that are neither do nothing.
     */
    @Override
    public void onItemBindView(View v, final ImmutableList<SearchItem> model,
                               final int index, Option<View> anchor) {
        SearchItem item = model.get(index);
        if (item.isExplorable()) {
            showSearchFragment(
                    createResultFragment(item.getMusicResult(), true, false, false,
                            false, resultListener),
                    true, true);
        } else if (item.isPlayable()) {
            if (partyState.getPlayer() == null ||
                    partyState.getPlayer().getQueue().getUpcomingSongs().isEmpty()) {
                AnalyticsReporter.getInstance().reportBrowseResultSelect(item.getServiceType(), item.getSong());
                selectItemAt(index, model);
            } else {
                anchor.ifPresent(view ->
                        showResultMenu(model, index, view));
            }
        }
    }

    @Override
    protected void onStarted() {
        // currentService is resolved in onCreate, so the registry is only watched when that resolution
        // gave null.
        if (currentService == null) {
            subscriptions.add(musicServiceRegistry.getServices()
                    .subscribe(this::initServiceAsync));
        } else {
            setupService();
        }
    }

    /**
     * Switches first, then hides the menu, which also refreshes the toolbar.
     */
    @Override
    public void onServiceSelected(MusicService.Type newService) {
        switchService(newService);
        hideServiceSwitcher();
    }

    /**
     * Loads the list from the given index, reports the chosen item and closes the panel.
     */
    public void onMove(int index, ImmutableList<SearchItem> model) {
        partyState.getRemote().loadSearchResults(index, model);
        SearchItem item = model.get(index);
        AnalyticsReporter.getInstance().reportBrowseResultSelect(item.getServiceType(),
                item.getSong());
        getPartyPlayerActivity().collapseSearchPanel();
    }

    /**
     * Acts only when a nested page model is active, using its selected result.
     */
    @Override
    public void onMoreRequested() {
        getSearchResults().ifPresent(this::onResultAddRequested);
    }

    /**
     * The flag is set before loading so a second call cannot load twice.
     */
    public void onSearchOpened() {
        if (!loadedOnce) {
            loadedOnce = true;
            refreshSearchResults();
            requestStoragePermissionIfNeeded();
        }
    }

    public void clearSearchToolbar() {
        toolbar.clearSearchFocus();
    }

    /**
     * The toolbar is refreshed only when visibility actually changes.
     */
    public void showServiceSwitcher() {
        if (serviceSwitcherMenu.getVisibility() != View.VISIBLE) {
            serviceSwitcherMenu.setVisibility(View.VISIBLE);
            searchStateController.updateToolbar(getActiveResultsModel(), searchQuery, searchMode);
        }
    }

    public void hideServiceSwitcher() {
        if (serviceSwitcherMenu.getVisibility() == View.VISIBLE) {
            serviceSwitcherMenu.setVisibility(View.GONE);
            searchStateController.updateToolbar(getActiveResultsModel(), searchQuery, searchMode);
        }
    }

    private SearchItem.ItemListener asResultListener() {
        return this;
    }

    public SearchItem.ItemListener getResultListener() {
        return asResultListener();
    }

    /**
     * Opens an overflow menu anchored at the clicked view for the item at index.
     */
    @Override
    public void onItemClick(View view, ImmutableList<SearchItem> model, int index) {
        new OverflowMenu(view, model, index, this, false, getContext()).show();
    }

    /**
     * None when no nested page model is active; otherwise the active model's selected result.
     */
    public Option<MusicResult> getSearchResults() {
        MusicBrowserModel model = getActiveResultsModel();
        if (model != null) {
            return Option.some(model.getSelectedResult());
        } else {
            return Option.none();
        }
    }

    protected MusicBrowserModel getActiveResultsModel() {
        MusicBrowserModel rootResult = mainSearchFragment == null ? null :
                mainSearchFragment.getFirstResult();
        // For example, a stack of [main, A] gives A, [main] alone gives null, and [A] whose bottom
        // is not the main page's model gives A.
        if (fragmentStack.empty()) {
            return null;
        } else if (fragmentStack.get(0) == rootResult) {
            // the bottom entry is the main search page, which has no active model of its own
            return fragmentStack.size() > 1 ? fragmentStack.peek() : null;
        } else {
            return fragmentStack.peek();
        }
    }

    /**
     * Same type is a no-op. The type is stored before resolving so the store feeds the new choice,
     * but resolution can still give another service, such as the default for a guest choosing
     * Spotify while nothing plays; the menu then shows the resolved one. The banner is evaluated
     * for the requested type.
     */
    public void switchService(MusicService.Type type) {
        if (currentService.type() != type) {
            AnalyticsReporter.getInstance().reportBrowseServiceSwitch(type);

            lastServiceStore.setMusicServiceType(type);
            currentService = resolveCurrentService();

            resetSearch();
            serviceSwitcherMenu.setSelectedService(currentService.type());

            observePremiumBanner(premiumRequirements
                    .availabilityForService(type));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must precede resolveCurrentService, which reads the injected store and
        // registry.
        AmpApplication.getAppComponent().inject(this);

        currentService = resolveCurrentService();
        premiumRequirements = SharedContainerHolder
                .sharedContainer().getInstance(MusicAvailabilityPolicy.class);
    }

    public MusicService getCurrentService() {
        return currentService;
    }

    public ServiceSwitcherMenu getServiceSwitcherMenu() {
        return serviceSwitcherMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_party_search, container, false);
    }

    /**
     * Clears the caches shared by result pages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseSearchResultFragment.clearCaches();
    }

    /**
     * Skipping login rebuilds search for the current service.
     */
    @Override
    public void onSkip() {
        resetSearch();
    }

    /**
     * Only a changed query triggers a reload or a permission request.
     */
    @Override
    public void onSearch(String query) {
        if (!query.equals(searchQuery)) {
            searchQuery = query;
            onSearchQueryChanged();
        }
    }

    /**
     * Hands the active page's selected result to onResultSaveRequested; nothing happens without an
     * active model.
     */
    @Override
    public void onSearchCleared() {
        getSearchResults().ifPresent(this::onResultSaveRequested);
    }

    @Override
    public void onDropdown() {
        toggleServiceSwitcher();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                   int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the storage permission request sent before searching the music library
        if (requestCode == 1000) {
            refreshSearchResults();
        }
    }

    /**
     * Each push or pop of a child page refreshes the toolbar from fragmentStack.
     */
    @Override
    public void onBackStackChanged() {
        searchStateController.updateToolbar(getActiveResultsModel(), searchQuery, searchMode);
    }

    /**
     * Reports the click and asks the auth manager to refresh the current service.
     */
    @OnClick(R.id.b_login)
    public void onLoginClicked() {
        AnalyticsReporter.getInstance().reportLoginBannerClick(currentService.type());
        userStore.refreshService(currentService.type(), false);
    }

    @OnClick(R.id.service_switcher)
    public void onServiceSwitcherEmptyAreaClicked() {
        hideServiceSwitcher();
    }

    /**
     * Reports each plan mapped from the restriction reasons, then starts the service's launch
     * intent if one exists.
     */
    @OnClick(R.id.premium_service_banner)
    public void onUpgradeClick() {
        premiumRequirements.availabilityForService(currentService.type())
                .getReasons()
                .map(MusicServiceMapper::toServicePlan)
                .forEach(this::purchasePlan);
        MusicServiceMapper.getLaunchIntent(currentService.type())
                .forEach(this::startActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // lifecycleHelper is created in onViewCreated, and startListening here is paired with stopListening
        // in onPause.
        lifecycleHelper.startListening();
        // Only Deezer logins are observed, and the listener is removed in onPause.
        userStore.addListener(MusicService.Type.DEEZER, userListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.stopListening();
        userStore.removeListener(MusicService.Type.DEEZER, userListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The search bar layout becomes the drag view of the host activity.
        getActivityHost().setDragView(layoutSearchBar);

        // Registers this fragment as the back stack listener; onBackStackChanged() refreshes the toolbar.
        getChildFragmentManager().addOnBackStackChangedListener(this);

        lifecycleHelper = new KeyboardVisibilityDetector(getActivity(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Catches a login change that happened while the fragment was stopped.
        refreshIfServiceChanged();
    }

    /**
     * Visibility changes searchMode only at the root, with no nested model active; hiding there
     * also clears the query, reloads tabs and clears the toolbar text. Then an empty stack in
     * search mode creates a fresh main page and pushes it without animation; leaving search mode
     * unwinds one level; otherwise only the toolbar refreshes.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean isAnimating) {
        if (!isAdded()) {
            return;
        }

        if (getActiveResultsModel() == null) {
            searchMode = visible;
            if (!visible) {
                searchQuery = "";
                if (mainSearchFragment != null) {
                    mainSearchFragment.reloadTabs();
                }
                if (toolbar != null) {
                    toolbar.setSearchQuery(searchQuery);
                }
            }
        }
        if (fragmentStack.isEmpty() && searchMode) {
            createSearchFragment();
            showSearchFragment(mainSearchFragment, true, false);
            searchStateController.updateToolbar(getActiveResultsModel(), searchQuery, searchMode);
        } else if (!searchMode) {
            isBluetoothDialogEnabled();
        } else {
            searchStateController.updateToolbar(getActiveResultsModel(), searchQuery, searchMode);
        }
    }

    /**
     * Registered in onResume for Deezer only; only saved users trigger work.
     */
    private class UserChangeListener implements AndroidAuthManager.AuthListener {

        @Override
        public void onLoggedOut(MusicServiceUser u, MusicService.Type type) {
        }

        @Override
        public void onUserSaved(MusicServiceUser u, MusicService.Type type) {
            final Activity parentActivity = getActivity();
            // A null activity means the fragment is detached, so nothing is refreshed.
            if (parentActivity == null) {
                return;
            }
            parentActivity.runOnUiThread(PartySearchFragment.this::refreshIfServiceChanged);
        }
    }
}
