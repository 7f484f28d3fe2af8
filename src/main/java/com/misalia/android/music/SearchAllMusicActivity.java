/*
 * Shows every result of one type for a search query, page by page, on top of
 * InfiniteBaseFindMusicActivity. The query and type travel as intent extras and are read lazily,
 * because the base class asks for the toolbar title during its own onCreate. onCreate creates a
 * SearchService for the screen's music service, sets up the player controls and starts the first
 * page. The base class then pulls the results and categories streams from that service and calls
 * loadItems for each page.
 */
package com.misalia.android.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.android.AmpApplication;
import com.misalia.shared.Category;
import com.misalia.shared.model.MusicResult;
import com.misalia.shared.model.MusicService;
import com.misalia.shared.model.SearchType;
import com.misalia.shared.services.music.MusicProvider;
import com.misalia.shared.services.music.SearchService;

import java.util.List;

import javax.inject.Inject;

public class SearchAllMusicActivity extends InfiniteBaseFindMusicActivity {

    @Inject
    MusicProvider musicProvider;

    private String query;
    private SearchType resultType;
    private SearchService searchService;

    public static Intent createIntent(Context context, MusicService service, String query,
                                      SearchType resultType) {

        Intent i = new Intent(context, SearchAllMusicActivity.class);
        i.putExtra("music_service", service);
        i.putExtra("query", query);
        i.putExtra("result_type", resultType);

        return i;
    }

    private SearchType getResultType() {
        // Cached after the first non-null read, so later calls skip the extras. A null extra is
        // read again on each call.
        if (resultType == null) {
            resultType = (SearchType) getIntent().getExtras().getSerializable("result_type");
        }

        return resultType;
    }

    private String getQuery() {
        if (query == null) {
            query = getIntent().getStringExtra("query");
        }

        return query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected again with this class as the target. searchService must be created after this
        // line, since it needs musicProvider.
        AmpApplication.getComponent().inject(this);

        this.searchService = musicProvider.createSearchService(musicService);

        setupPlayerControls(savedInstanceState);

        // Starts the first page here, because the base class's onStart only reloads when a stop
        // interrupted a load.
        loadNextPage();
    }

    @Override
    protected String getToolbarTitle() {
        // Example: a type label L with query q gives "L: q"; a null or empty query gives the label
        // alone.
        if (getQuery() == null || getQuery().isEmpty()) {
            return LoginClickListener.getLabel(getResultType());
        } else {
            return String.format("%s: %s", LoginClickListener.getLabel(getResultType()), getQuery());
        }
    }

    @Override
    protected com.dralanor.scratch.a.b.b_2<MusicResult> getResultsObservable() {
        return searchService.getResults();
    }

    @Override
    protected com.dralanor.scratch.a.b.b_2<List<Category>> getCategoriesObservable() {
        return searchService.getCategories();
    }

    @Override
    protected void loadItems(int limit, int offset) {
        // Forwards the limit and offset chosen by loadNextPage, together with the query and type
        // from the intent.
        searchService.search(getQuery(), getResultType(), limit, offset);
    }

    @Override
    public void onItemTypeSelected(SearchType searchType) {
    }


}
