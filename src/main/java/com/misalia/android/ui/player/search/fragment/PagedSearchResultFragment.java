/*
 * Shows one paged music browser result inside a child StaticSearchResultFragment, switching among
 * a loading spinner, the result list and two kinds of empty state. While resumed, it subscribes to
 * the MusicBrowserModel, and each change runs onResultsChanged on the main thread. That method
 * rebuilds the child's rows through SearchItem.buildGroupedItems and fades the spinner out toward
 * the matching view. Scrolling near the end asks the model for the next page, and applyQuery
 * starts a new load; groups reach the list only when the model reports a change. onViewCreated
 * must have created the child before updateResults can push rows.
 */
package com.misalia.android.ui.player.search.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.misalia.android.R;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.player.search.EmptyView;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.view.ProgressBarTinter;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import com.dralanor.scratch.listeners.CancellableList;
import com.dralanor.scratch.listeners.Observable;

import app.async.ImmutableList;
import app.music.loader.TextUtils;
import app.client.android.music.service.browse.MusicBrowserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PagedSearchResultFragment extends BaseSearchResultFragment {
    @BindView(R.id.flResultsContent)
    FrameLayout flResultContent;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.llEmptyResults)
    EmptyView llEmptyResults;
    @BindView(R.id.tvEmptyResults)
    TextView tvEmptyResults;
    @BindView(R.id.vEmptyLibrary)
    View vEmptyLibrary;
    @BindView(R.id.vEmptyResult)
    View vEmptyResult;
    /**
     * Child fragment that owns the RecyclerView; null until onViewCreated creates it, and it stays
     * null if the model or provider was missing at that point.
     */
    private StaticSearchResultFragment staticResultFragment;
    /**
     * Whether each result group gets a header row; onViewCreated reads it from the withCategory
     * argument.
     */
    private boolean showCategory = true;
    /**
     * Holds the model subscription added in onResume. onPause cancels it, so each onResume leaves exactly one
     * subscription active.
     */
    private CancellableList modelSubscriptions = new CancellableList();

    /**
     * Handles two modes. With a page index, it shows the spinner while groups are empty or
     * loading, and otherwise only passes the service type to the child. Without one, it acts only
     * once loading stops: it resets the adapter and pushes the whole group list again, so each
     * change replaces the rows instead of appending.
     */
    private void onResultsChanged(Observable.Subscription subscription, MusicBrowserModel musicBrowserModel) {
        if (musicBrowserModel.hasPageIndex()) {
            if (musicBrowserModel.getGroups().isEmpty() || musicBrowserModel.isLoadingState()) {
                resetToLoading();
            } else {
                staticResultFragment.setServiceType(musicBrowserModel.getService().type());
            }
            return;
        }

        if (!musicBrowserModel.isLoadingState()) {
            if (musicBrowserModel.getGroups().isEmpty()) {
                staticResultFragment.resetAdapter();
                animateToEmptyResults();
            } else {
                staticResultFragment.resetAdapter();
                updateResults(musicBrowserModel.getGroups());
                animateToResults();
            }
        }
    }

    /**
     * Runs as an animation end action, which can fire after the fragment pauses, so the resumed
     * check comes before any view is touched.
     */
    private void showEmptyResult() {
        if (!isResumed()) {
            return;
        }
        pbLoading.setVisibility(View.GONE);
        llEmptyResults.setVisibility(View.GONE);
        vEmptyLibrary.setVisibility(View.GONE);
        flResultContent.setVisibility(View.GONE);
        vEmptyResult.setVisibility(View.VISIBLE);
        // Fades in from whatever alpha the view had, which is 0 after resetToLoading.
        vEmptyResult.animate().alpha(1f);
    }

    private void showEmptyResults() {
        MusicBrowserModel musicBrowserModel = getFirstResult();
        if (!isResumed() || musicBrowserModel == null) {
            return;
        }
        // The library placeholder appears only for the music library service with no query and no
        // selected result; every other case shows the "no results for" text.
        if (TextUtils.isNullOrEmpty(musicBrowserModel.getQuery()) && musicBrowserModel.getSelectedResult() == null && MusicService.Type.MUSICLIBRARY == musicBrowserModel.getService().type()) {
            vEmptyLibrary.setAlpha(0f);
            vEmptyLibrary.setVisibility(View.VISIBLE);
            vEmptyLibrary.animate().alpha(1f);

        } else {
            MusicResultGroup group = musicBrowserModel.getSelectedGroup();
            String query;
            // Builds the label as "header: query" when there is both a selected group and a query,
            // as the header or the query alone when only one exists, and as an empty string
            // otherwise. For group id albums and query blue, it is the albums header text, a colon
            // and blue.
            if (group != null && musicBrowserModel.hasQuery()) {
                query = (SearchItem.getGroupHeader(musicBrowserModel.getSelectedGroup()) + ": " + musicBrowserModel.getQuery());
            } else if (group != null) {
                query = SearchItem.getGroupHeader(musicBrowserModel.getSelectedGroup());
            } else if (musicBrowserModel.hasQuery()) {
                query = musicBrowserModel.getQuery();
            } else {
                query = "";
            }

            // Without a query, the empty image is replaced by the service's themed drawable; with
            // a query, the image already set is kept.
            if (!musicBrowserModel.hasQuery()) {
                int id = ServiceTheme.forService(musicBrowserModel.getService().type()).getEmptyRes();
                llEmptyResults.getEmptyImage().setImageDrawable(getTintedDrawable(id));
            }

            tvEmptyResults.setText(getResources().getString(R.string.no_results_for_x, query));
            llEmptyResults.setVisibility(View.VISIBLE);
            llEmptyResults.animate().alpha(1f);
            vEmptyLibrary.setVisibility(View.GONE);

        }
        // Both branches end with the list, spinner and generic empty view hidden.
        flResultContent.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        vEmptyResult.setVisibility(View.GONE);
    }

    private void showResults() {
        if (!isResumed()) {
            return;
        }
        pbLoading.setVisibility(View.GONE);
        flResultContent.setVisibility(View.VISIBLE);
        flResultContent.animate().alpha(1f);
        llEmptyResults.setVisibility(View.GONE);
        vEmptyLibrary.setVisibility(View.GONE);
        vEmptyResult.setVisibility(View.GONE);
    }

    /**
     * onViewCreated reads withCategory, paddingTop and requiresOnDemand back. Each instance gets a
     * random uniqueId. The provider and model are set on the instance through setters, not through
     * the arguments bundle.
     */
    public static PagedSearchResultFragment newInstance(boolean showCategory,
                                                        int paddingTop,
                                                        boolean autoSearch,
                                                        boolean emptyState,
                                                        String fetchUrl,
                                                        PageConfigProvider provider,
                                                        MusicBrowserModel musicBrowserModel,
                                                        boolean requiresOnDemand) {
        PagedSearchResultFragment fragment = new PagedSearchResultFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("withCategory", showCategory);
        bundle.putInt("paddingTop", paddingTop);
        bundle.putBoolean("autoSearch", autoSearch);
        bundle.putBoolean("emptyState", emptyState);
        bundle.putString("fetchURL", fetchUrl);
        bundle.putString("uniqueId", UUID.randomUUID().toString());
        bundle.putBoolean("requiresOnDemand", requiresOnDemand);
        fragment.setArguments(bundle);

        fragment.setCallback(provider);
        fragment.setSingleResult(musicBrowserModel);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result_paged, container, false);
    }

    /**
     * Clears the query and empties the list, then fades toward the empty-result view if the model
     * reports no query and the fragment is resumed.
     */
    @Override
    public void reloadTabs() {
        MusicBrowserModel musicBrowserModel = getFirstResult();
        if (musicBrowserModel != null) {
            // Reset musicBrowserModel
            musicBrowserModel.setQuery("");
            updateResults(new ArrayList<>());

            if (!musicBrowserModel.hasQuery() && isResumed()) {
                animateToEmptyResult();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MusicBrowserModel musicBrowserModel = getFirstResult();
        if (musicBrowserModel != null) {
            // Observed on the main thread because onResultsChanged changes views; onPause cancels
            // this subscription, so repeated resumes do not stack subscriptions.
            modelSubscriptions.add(musicBrowserModel.getObservable()
                    .observeOn(MainThreadDispatcher.create())
                    .subscribe(this::onResultsChanged));

            // With no query, fades toward the empty-result view; animateToEmptyResult does nothing
            // unless the emptyState argument is set.
            if (!musicBrowserModel.hasQuery()) {
                animateToEmptyResult();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        modelSubscriptions.cancelAll();
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MusicBrowserModel musicBrowserModel = getFirstResult();
        PageConfigProvider pageConfigProvider = getCallback();

        // Without a model or provider, no child is created, which also makes later updateResults
        // calls do nothing.
        if (musicBrowserModel == null || pageConfigProvider == null) {
            return;
        }

        showCategory = getArguments().getBoolean("withCategory");
        final int paddingTop = getArguments().getInt("paddingTop");
        MusicService.Type type = musicBrowserModel.getService().type();

        // Tints the spinner with the service's progress color.
        ProgressBarTinter.tint(pbLoading, getResources().getColor(ServiceTheme.forService(type).getProgressRes()));
        // Passed to the child as its last argument.
        boolean isLocal = getArguments().getBoolean("requiresOnDemand", false);

        staticResultFragment = StaticSearchResultFragment.newInstance(paddingTop,
                getFetchUrl(),
                type,
                pageConfigProvider,
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Skips calls with no vertical movement, such as the one RecyclerView
                        // makes after a layout pass.
                        if (dy == 0) {
                            return;
                        }

                        // The cast assumes the child uses a LinearLayoutManager.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        int count = layoutManager.getItemCount();
                        int visibleCount = layoutManager.getChildCount();

                        // Pages load only in the mode without a page index, and not while a load
                        // is in progress.
                        if (!musicBrowserModel.isLoadingState() && !musicBrowserModel.hasPageIndex()) {
                            //detect the need for loading as we are almost 'near' the end of the current result set
                            int windowSize = count - 5;
                            // Example: with 40 rows the threshold is 35; first visible position 28
                            // plus 8 rows on screen gives 36, so the next page is requested if the
                            // model has more pages.
                            if (firstVisible + visibleCount >= windowSize && musicBrowserModel.hasMorePages()) {
                                musicBrowserModel.loadNextPage();
                            }
                        }
                    }
                }, null, isLocal);
        // Puts the child into the flResultsContent container.
        Navigator.newFragmentNavigator(R.id.flResultsContent, staticResultFragment, getChildFragmentManager()).replace();

        // Auto-search runs only for a fresh model, one that has more pages and no groups yet, so a
        // model that already holds results is not reloaded.
        if (isAutoSearch() && musicBrowserModel.hasMorePages() && musicBrowserModel.getGroups().isEmpty()) {
            //this fragment is set up to start a search by default
            musicBrowserModel.clear();
            musicBrowserModel.loadNextPage();
        }

    }

    /**
     * Acts only when the emptyState argument is true; otherwise the spinner is left as it is.
     */
    private void animateToEmptyResult() {
        if (isEmptyState()) {
            pbLoading.animate()
                    .alpha(0f)
                    .withEndAction(this::showEmptyResult);
        }
    }

    /**
     * Unlike animateToEmptyResult, this fades the spinner whatever emptyState is set to.
     */
    private void animateToEmptyResults() {
        pbLoading.animate()
                .alpha(0f)
                .withEndAction(this::showEmptyResults);
    }

    /**
     * Sets every other view to alpha 0, so the later animate().alpha(1f) calls fade them in from
     * fully transparent.
     */
    private void resetToLoading() {
        pbLoading.setAlpha(1f);
        pbLoading.setVisibility(View.VISIBLE);

        flResultContent.setAlpha(0f);
        flResultContent.setVisibility(View.GONE);
        llEmptyResults.setAlpha(0f);
        llEmptyResults.setVisibility(View.GONE);
        vEmptyLibrary.setAlpha(0f);
        vEmptyLibrary.setVisibility(View.GONE);
        vEmptyResult.setAlpha(0f);
        vEmptyResult.setVisibility(View.GONE);
    }

    private void animateToResults() {
        MusicBrowserModel musicBrowserModel = getFirstResult();
        if (musicBrowserModel == null) {
            return;
        }
        pbLoading.animate()
                .alpha(0f)
                .withEndAction(this::showResults);
    }

    private Drawable getTintedDrawable(int id) {
        // mutate gives this drawable its own state, so tinting it leaves other users of the same
        // resource untouched. SRC_IN keeps the shape and replaces its colors with the tint.
        Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(id));
        drawable = drawable.mutate();
        DrawableCompat.setTint(drawable,
                ContextCompat.getColor(getContext(), R.color.subdued_white));
        DrawableCompat.setTintMode(drawable,
                PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Does nothing until the child, model and provider all exist; rows are built fresh from the
     * given groups and handed to the child's setResults.
     */
    private void updateResults(List<MusicResultGroup> musicResultGroups) {
        MusicBrowserModel musicBrowserModel = getFirstResult();
        PageConfigProvider pageConfigProvider = getCallback();

        if (staticResultFragment == null || musicBrowserModel == null || pageConfigProvider == null) {
            //we need to wait to be configured
            return;
        }

        ImmutableList<SearchItem> items = SearchItem.buildGroupedItems(musicBrowserModel.getService()
                        .type(),
                musicResultGroups,
                pageConfigProvider.getItemListener(),
                showCategory);

        staticResultFragment.setResults(items);
    }

    /**
     * Sets the query and requests a page; rows reach the screen only through onResultsChanged.
     */
    @Override
    public void applyQuery(String query) {
        if (getFirstResult() == null) {
            return;
        }
        getFirstResult().setQuery(query);
        getFirstResult().loadNextPage();
    }

}
