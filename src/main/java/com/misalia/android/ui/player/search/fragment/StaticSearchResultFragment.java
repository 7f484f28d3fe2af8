/*
 * Shows a fixed list of search results held in a static cache keyed by getUniqueId(), so the list
 * outlives view recreation, and can build one playable item that stands for the whole list.
 * newInstance stores the settings in arguments; onViewCreated builds the adapter from the cached
 * results only when a page config provider is set, wrapping that provider's item listener.
 * Availability results reported by the adapter can open a SoundCloud login dialog, and policy
 * changes redraw the list. onDestroy drops the cache entry.
 */
package com.misalia.android.ui.player.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.misalia.android.R;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.player.search.SearchResultAdapter;
import com.misalia.android.ui.util.MusicServiceMapper;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;

import app.async.ImmutableList;
import app.async.Option;
import app.async.Unit;
import app.music.availability.AvailabilityResult;
import app.music.availability.MusicAvailabilityPolicy;
import app.client.android.music.service.browse.MusicBrowserModel;
import app.shared.SharedContainerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StaticSearchResultFragment extends BaseSearchResultFragment {

    /**
     * Static, so it is shared by every instance; each fragment removes its own entry in onDestroy.
     */
    private static final Map<String, ImmutableList<SearchItem>> resultsCache = new HashMap<>();

    @BindView(R.id.static_serch_results_rv)
    RecyclerView rvResults;
    /**
     * Set only by newInstance and not stored in the arguments, so an instance created any other
     * way has no scroll listener.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private MusicAvailabilityPolicy accessPolicy;
    private SearchResultAdapter adapter;

    /**
     * Returns null when there are no cached results and no fetch URL. Row binds are forwarded only
     * when buildPlaylistResults gives a non-null item; the other events are forwarded unchanged.
     */
    private SearchItem.ItemListener wrapItemListener(final SearchItem.ItemListener listener) {
        if (getResults2().isEmpty() && getFetchUrl() == null) {
            return null;
        }

        return new SearchItem.ItemListener() {
            @Override
            public void onItemBindView(View v, ImmutableList<SearchItem> items, int position, Option<View> button) {
                if (buildPlaylistResults() != null) {
                    listener.onItemBindView(v, items, position, button);
                }
            }

            @Override
            public void onMoreRequested() {
                listener.onMoreRequested();
            }

            @Override
            public void onItemClick(View v, ImmutableList<SearchItem> items, int position) {
                listener.onItemClick(v, items, position);
            }

            @Override
            public void onSearchCleared() {
                listener.onSearchCleared();
            }
        };
    }

    /**
     * Redraws every row so availability markings follow the new policy.
     */
    private void onSearchChanged(Observable.Subscription subscription, Unit aUnit) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts one activity for each launch intent the mapper returns for SoundCloud; the clicked
     * view is not used.
     */
    private void connectSoundCloud(View view) {
        MusicServiceMapper.getLaunchIntent(MusicService.Type.SOUNDCLOUD)
                .forEach(this::startActivity);
    }

    /**
     * Each instance gets a fresh random UUID under "uniqueId". The callback, scroll listener and
     * single result are set on the object only, not in the bundle.
     */
    public static StaticSearchResultFragment newInstance(
            int paddingOffset,
            String fetchUrl,
            MusicService.Type serviceType,
            PageConfigProvider pageConfigProvider,
            RecyclerView.OnScrollListener scrollListener,
            MusicBrowserModel singleResult,
            boolean isTabBrowser) {

        StaticSearchResultFragment f = new StaticSearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("paddingTop", paddingOffset);
        args.putString("fetchURL", fetchUrl);
        args.putString("uniqueId", UUID.randomUUID().toString());
        args.putSerializable("serviceType", serviceType);
        args.putBoolean("requiresOnDemand", isTabBrowser);
        f.setArguments(args);
        f.setCallback(pageConfigProvider);
        f.scrollListener = scrollListener;
        f.setSingleResult(singleResult);
        return f;
    }

    /**
     * A fetch URL takes priority, and the result then points to that URL. Otherwise the result
     * collects the non-null music results from the cache; for example, three cached items, one
     * without a music result, give a result holding two. An empty collection gives null.
     */
    private SearchItem buildPlaylistResults() {
        if (getFetchUrl() != null) {
            MusicResultImpl.Builder resultBuilder = new MusicResultImpl.Builder();
            resultBuilder.fetchResultsUrl(getFetchUrl());
            resultBuilder.playable(true);
            resultBuilder.explorable(false);
            return SearchItem.ofMusicResult(resultBuilder.build());
        } else {
            List<MusicResult> musicResults = new ArrayList<>();
            for (SearchItem searchItem : getResults2()) {
                if (searchItem != null && searchItem.getMusicResult() != null) {
                    musicResults.add(searchItem.getMusicResult());
                }
            }
            if (!musicResults.isEmpty()) {
                MusicResultImpl.Builder resultBuilder = new MusicResultImpl.Builder();
                resultBuilder.results(musicResults);
                resultBuilder.playable(true);
                resultBuilder.explorable(false);
                return SearchItem.ofMusicResult(resultBuilder.build());
            }
            else {
                return null;
            }
        }
    }

    /**
     * Calls showLoginDialog once for each matching reason, so two matching reasons lead to two
     * calls.
     */
    private void observeLoginRequired(AvailabilityResult availabilityResult) {
        availabilityResult.getReasons()
                .filter(restrictionReason ->
                        restrictionReason == MusicAvailabilityPolicy.RestrictionReason.SOUNDCLOUD_GO_GOP_REQUIRED ||
                                restrictionReason == MusicAvailabilityPolicy.RestrictionReason.SOUNDCLOUD_GOP_REQUIRED)
                .forEach(this::showLoginDialog);
    }

    /**
     * The reason is not used in the dialog's content. The dialog has the tag
     * "login_soundcloud_browser", and its neutral button runs connectSoundCloud.
     */
    private void showLoginDialog(MusicAvailabilityPolicy.RestrictionReason restrictionReason) {
        OverlayDialog.Builder dialogBuilder = new OverlayDialog.Builder(getHostActivity(), "login_soundcloud_browser");
        dialogBuilder.icon(R.drawable.ic_soundcloud);
        dialogBuilder.titleRes(R.string.soundcloud_go_plus_dialog_title);
        dialogBuilder.textRes(R.string.soundcloud_go_plus_dialog_title_body);
        dialogBuilder.neutralTextRes(R.string.soundcloud_go_plus_dialog_title_connect);
        dialogBuilder.neutralListener(this::connectSoundCloud);
        dialogBuilder.build().canShow();
    }

    /**
     * Uses adapter directly, so it must not be called before onViewCreated has built it.
     */
    public synchronized void setServiceType(MusicService.Type musicServiceType) {
        adapter.showLoading(musicServiceType);
    }

    @Override
    public void applyQuery(String query) {
    }

    @Override
    public void reloadTabs() {
    }

    /**
     * Gives an empty list rather than null when nothing is cached for this instance.
     */
    public ImmutableList<SearchItem> getResults2() {
        ImmutableList<SearchItem> searchResults = resultsCache.get(getUniqueId());
        return searchResults == null ? ImmutableList.empty() : searchResults;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        accessPolicy = SharedContainerHolder.sharedContainer().getInstance(MusicAvailabilityPolicy.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.static_search_results_view, container, false);
    }

    @Override
    public void onDestroy() {
        resultsCache.remove(getUniqueId());
        super.onDestroy();
    }

    public synchronized void resetAdapter() {
        adapter.hideLoading();
    }

    /**
     * The cache is updated even before the view exists, so onViewCreated picks up results set
     * earlier; the adapter is updated only if it already exists.
     */
    public void setResults(ImmutableList<SearchItem> results) {
        resultsCache.put(getUniqueId(), results);
        if (adapter != null) {
            adapter.setResults(results);
        }
    }

    /**
     * With no page config provider nothing is set up, and adapter stays null. The padding offset
     * from the arguments is added to the list's existing top padding.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final PageConfigProvider pageConfigProvider = getCallback();

        if (pageConfigProvider != null) {
            int paddingOffset = getArguments().getInt("paddingTop");
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvResults.setLayoutManager(layoutManager);
            MusicService.Type serviceType = (MusicService.Type) getArguments().getSerializable("serviceType");
            SearchItem.ItemListener wrappedItemListener = wrapItemListener(pageConfigProvider.getItemListener());
            boolean requiresOnDemand = getArguments().getBoolean("requiresOnDemand", false);
            adapter = new SearchResultAdapter(getResults2(),
                    wrappedItemListener, this::observeLoginRequired, accessPolicy, serviceType, requiresOnDemand);
            rvResults.setAdapter(adapter);
            rvResults.setPadding(rvResults.getPaddingLeft(), rvResults.getPaddingTop() + paddingOffset,
                    rvResults.getPaddingRight(), rvResults.getPaddingBottom());
            if (scrollListener != null) {
                rvResults.addOnScrollListener(scrollListener);
            }
            // Redraws the list through onSearchChanged whenever the availability policy changes.
            subscriptions.add(accessPolicy
                    .onChange()
                    .observeOn(MainThreadDispatcher.create())
                    .subscribe(this::onSearchChanged));
        }
    }
}
