/*
 * Shows a vertical list of PlaybackState rows through a SearchResultAdapter. Each instance stores
 * its latest list in a static map keyed by getUniqueId(), so updateResults works before or after
 * the view exists. If the view already exists, the adapter's items are replaced. Otherwise the
 * adapter is later built from the cached list in onViewCreated. The cache entry is dropped in
 * onDestroy, and the scroll listener given at creation is attached to the RecyclerView.
 */
package com.misalia.android.music.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.music.PlaybackState;
import com.misalia.android.music.SearchItemListener;
import com.misalia.android.music.SearchResultAdapter;
import com.misalia.core.music.model.MusicSourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StaticSearchResultFragment extends BaseSearchFragment {
    /**
     * Static, so it is shared by all instances and outlives their views. Each entry lasts until
     * its owning fragment's onDestroy.
     */
    private static final Map<String, List<PlaybackState>> resultsCache = new HashMap<>();

    @InjectView(R.id.rv_results)
    RecyclerView rvResults;

    private SearchResultAdapter adapter;

    /**
     * Kept in a field rather than in the bundle, so only the instance built by newInstance has it.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public static StaticSearchResultFragment newInstance(int paddingTop, String fetchURL, SearchConfig config, RecyclerView.OnScrollListener scrollListener) {
        StaticSearchResultFragment fragment = new StaticSearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("paddingTop", paddingTop);
        args.putString("fetchURL", fetchURL);
        args.putString("uniqueId", UUID.randomUUID().toString());
        fragment.setArguments(args);
        fragment.setConfig(config);
        fragment.scrollListener = scrollListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removing the entry here keeps the shared static map from growing with every fragment
        // created.
        resultsCache.remove(getUniqueId());
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_static_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SearchConfig config = getConfig();
        if (config != null) {
            int paddingTop = getArguments().getInt("paddingTop");

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvResults.setLayoutManager(linearLayoutManager);

            SearchItemListener searchItemListener = wrapListener(config.getItemListener());

            // currentResults() seeds the adapter with whatever updateResults cached before the
            // view existed, or with an empty list.
            adapter = new SearchResultAdapter(config.getAdapterOptions(), currentResults(), searchItemListener);
            rvResults.setAdapter(adapter);

            // Adds the requested top padding to the padding the layout already has, rather than
            // replacing it.
            rvResults.setPadding(rvResults.getPaddingLeft(), rvResults.getPaddingTop() + paddingTop,
                    rvResults.getPaddingRight(), rvResults.getPaddingBottom());

            // scrollListener may be null, in which case no scroll listener is attached.
            if (scrollListener != null) {
                rvResults.addOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * Left empty because this fragment receives results only through updateResults.
     */
    @Override
    public void search(String query) {

    }

    @Override
    public void clearSearch() {

    }

    /**
     * The cache is written first, so a list that arrives while adapter is still null is shown once
     * onViewCreated builds the adapter.
     */
    public void updateResults(List<PlaybackState> playbackStateList) {
        resultsCache.put(getUniqueId(), playbackStateList);
        if (adapter != null) {
            adapter.replaceItems(playbackStateList);
        }
    }

    /**
     * Passes the source type straight to the adapter, so onViewCreated must already have built it.
     */
    public synchronized void setMediaSource(MusicSourceType mediaSource){
        adapter.addResult(mediaSource);
    }

    public synchronized void refresh(){
        adapter.removeLoadingItem();
    }

    /**
     * Returns the cached list itself, or a new empty list when nothing is cached. That empty list
     * is not stored.
     */
    final List<PlaybackState> currentResults() {
        List<PlaybackState> results = resultsCache.get(getUniqueId());
        return results == null ? new ArrayList<PlaybackState>() : results;
    }

    /**
     * Always returns a new WrappedSearchItemListener that holds this fragment and the config's
     * listener.
     */
    @Nullable
    private SearchItemListener wrapListener(SearchItemListener searchItemListener) {
        // The listener is wrapped even when nothing is cached yet, so results loaded later can be clicked.
        return new WrappedSearchItemListener(this, searchItemListener);
    }
}
