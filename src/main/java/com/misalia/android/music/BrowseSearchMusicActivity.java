/*
 * Opens the music search screen each time the activity starts. It searches with the stored search
 * source type, falling back to the playback service's default source, and passes false where
 * LaunchActivity passes true.
 */
package com.misalia.android.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.misalia.core.music.service.PlaybackService;
import com.misalia.android.AmpApplication;
import com.misalia.android.common.MusicSource;
import com.misalia.android.common.activity.BaseActivity;
import com.misalia.shared.model.music.MusicSourceType;

import javax.inject.Inject;

public class BrowseSearchMusicActivity extends BaseActivity {

    @Inject
    PlaybackService playbackService;
    @Inject
    MusicSource searchStore;

    public static Intent createIntent(Context context) {
        return new Intent(context, BrowseSearchMusicActivity.class);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Injection has to come first, because onActivityStart reads both injected fields.
        AmpApplication.getComponent().inject(this);
    }

    @Override
    protected void onActivityStart() {
        super.onActivityStart();

        // This runs on every start, not only the first, so returning to this activity opens search
        // again.
        openSearchMusic();
    }

    private void openSearchMusic() {
        MusicSourceType searchSourceType = searchStore.getSearchSourceType() == null
                ? playbackService.getDefaultSource().getType()
                : searchStore.getSearchSourceType();

        Intent searchMusicIntent = SearchMusicActivity.newIntent(this, searchSourceType, false, null);
        openActivity(searchMusicIntent);
    }
}
