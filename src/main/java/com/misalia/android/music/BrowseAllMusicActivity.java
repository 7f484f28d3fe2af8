/*
 * Shows a paged list of one result type for a user on the chosen music service. createIntent packs
 * the service, user id and type into extras. onCreate injects dependencies, builds a
 * BrowseController for the service the base class read, sets up the player controls and starts the
 * list. Pages and errors come from the controller's streams, and loadItems asks it for more.
 */
package com.misalia.android.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.core.ServiceError;
import com.misalia.core.model.MusicPage;
import com.misalia.core.model.MusicService;
import com.misalia.core.model.SearchType;
import com.misalia.core.services.browse.BrowseController;
import com.misalia.core.services.browse.BrowseFactory;
import com.misalia.android.AmpApplication;
import com.dralanor.scratch.core.event.Observable;

import java.util.List;

public class BrowseAllMusicActivity extends InfiniteBaseFindMusicActivity {

    BrowseFactory browseFactory;

    BrowseController browseController;

    private SearchType resultType;
    private String userId;

    public static Intent createIntent(Context packageContext, MusicService musicService,
                                      String userId, SearchType resultType) {
        Intent intent = new Intent(packageContext, BrowseAllMusicActivity.class);
        intent.putExtra("music_service", musicService);
        intent.putExtra("user_id", userId);
        intent.putExtra("result_type", resultType);
        return intent;
    }

    /**
     * Reads the result type from the extras once and caches it.
     */
    private SearchType setupTransitions() {
        if (resultType == null) {
            resultType = (SearchType) getIntent().getExtras().getSerializable("result_type");
        }
        return resultType;
    }

    private String getUserId() {
        // While the extra is absent this stays null, so the extras are read again on each call.
        if (userId == null) {
            userId = getIntent().getStringExtra("user_id");
        }
        return userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmpApplication.getComponent().inject(this);
        // musicService was set by super.onCreate, and browseFactory by the inject call above.
        browseController = browseFactory.createController(musicService);
        setupPlayerControls(savedInstanceState);
        initializeList();
    }

    @Override
    protected String getScreenTitle() {
        return LoginClickListener.getTitleFor(
            setupTransitions());
    }

    @Override
    protected Observable<MusicPage> getPageObservable() {
        return browseController.pages();
    }

    @Override
    protected Observable<List<ServiceError>> getErrorObservable() {
        return browseController.errors();
    }

    @Override
    protected void loadItems(int i, int pageSize) {
        // The index and page size are passed through unchanged, together with the cached user id
        // and type.
        browseController.load(getUserId(), setupTransitions(), i, pageSize);
    }

    @Override
    public void onItemTypeSelected(SearchType searchType) {
    }
}
