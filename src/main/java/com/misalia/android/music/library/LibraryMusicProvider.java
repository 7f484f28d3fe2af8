/*
 * Answers music requests from the device library through a ContentResolver, covering playlists,
 * artists, albums and songs. searchMusic fills a MusicResultCollector with four sources, one per
 * kind, and returns it before any query runs. When the collector's j_ runs, each source is queried
 * in its own AsyncTask, and onResult counts the answers and passes a page of the non-empty ones to
 * a once all have arrived. fetchByQuery instead runs one query on the calling thread, chosen by
 * the entity's type string. settings is shared by the artist, album and song queries and stays
 * null until setSettings is called.
 */
package com.misalia.android.music.library;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.settings.LibrarySettings;
import com.misalia.shared.model.music.MusicFilter;
import com.misalia.shared.model.music.MusicItem;
import com.misalia.shared.model.music.MusicItemPage;
import com.misalia.shared.model.music.MusicQuery;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultPage;
import com.dralanor.scratch.core.operation.k;
import com.dralanor.scratch.core.operation.s;

import java.util.ArrayList;
import java.util.List;

public class LibraryMusicProvider implements MusicProvider {

    private final ContentResolver contentResolver;
    /**
     * Null until setSettings runs, and handed as is to the artist, album and song queries but not
     * to the playlist query.
     */
    private LibrarySettings settings;

    public LibraryMusicProvider(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public k<MusicResult> fetchSongs(int batchSize) {
        // batchSize is not read; the search runs with an empty query, a hint of 5 results, 0 per
        // resource and no offset.
        return searchMusic("", 5, 0, null);
    }

    @Override
    public k<MusicResult> searchMusic(final String query, final int maxResultCountHint,
                                      final int maxResultPerResourceHint, String nextOffset) {

        final MusicResultCollector collector = new MusicResultCollector();
        // Each source captures this non-null value, so a null query searches with "" instead.
        final String nonNullQuery = query != null ? query : "";
        // Sources are only registered here; their queries start when the collector's j_ runs, not
        // when searchMusic returns.
        collector.addSource(new MusicSource() {
            @Override
            public MusicQuery getMusic() {
                return PlaylistLibraryQuery.query(contentResolver,nonNullQuery,
                        maxResultCountHint, maxResultPerResourceHint);
            }
        });
        collector.addSource(new MusicSource() {
            @Override
            public MusicQuery getMusic() {
                return ArtistLibraryQuery.query(contentResolver, settings, nonNullQuery,
                        maxResultCountHint, maxResultPerResourceHint);
            }
        });
        collector.addSource(new MusicSource() {
            @Override
            public MusicQuery getMusic() {
                return AlbumLibraryQuery.query(contentResolver, settings, nonNullQuery,
                        maxResultCountHint, maxResultPerResourceHint);
            }
        });
        collector.addSource(new MusicSource() {
            @Override
            public MusicQuery getMusic() {
                return SongLibraryQuery.query(contentResolver, settings, nonNullQuery,
                        maxResultCountHint, maxResultPerResourceHint);
            }
        });

        return collector;
    }

    @Override
    public k<MusicItem> fetchByQuery(MusicQuery musicQueryEntity, String search, int limit,
                                     int offset, String query) {
        String search2 = search == null ? "" : search;

        // Stays empty when the type string matches none of the four Type values, which yields a
        // page with no items.
        List musicItems = new ArrayList<>();
        // The type string is compared with Type values, so "songs" selects SongLibraryQuery and
        // "albums" selects AlbumLibraryQuery.
        if (Type.SONG.getValue().equals(musicQueryEntity.getType())) {
            musicItems = SongLibraryQuery.query(contentResolver,
                    settings, search2, limit, offset).getItems();
        } else if (Type.PLAYLIST.getValue().equals(musicQueryEntity.getType())) {
            musicItems = PlaylistLibraryQuery.query(contentResolver, search2,
                    limit, offset).getItems();
        } else if(Type.ARTIST.getValue().equals(musicQueryEntity.getType())) {
            musicItems = ArtistLibraryQuery.query(contentResolver,
                    settings, search2, limit, offset).getItems();
        } else if (Type.ALBUM.getValue().equals(musicQueryEntity.getType())) {
            musicItems = AlbumLibraryQuery.query(contentResolver,
                    settings, search2, limit, offset).getItems();
        }
        // The query has already finished by this point, so the returned s is handed its page
        // before the caller sees it.
        MusicItem resultPage = new MusicItemPage.Builder().items(musicItems).build();
        s<MusicItem> operation = new s<>();
        operation.a(resultPage);
        return operation;
    }

    @Override
    public k<MusicItem> fetchFilteredByQuery(MusicQuery musicQueryEntity, MusicFilter filter,
                                             String search,
            int limit,
            int offset,
            String nextOffset) {
        // Filter, search and paging arguments are not read; the operation is handed a null item.
        s<MusicItem> operation = new s<>();
        operation.a((MusicItem) null);
        return operation;
    }

    @Override
    public k<MusicResult> fetchFilteredSongs(MusicFilter filter, String search, int limit,
            int offset, String nextOffset) {
        // Every argument is ignored and the page always carries an empty result list.
        List<MusicQuery> musicQueryEntities = new ArrayList<>();
        MusicResult page = new MusicResultPage.Builder().results(musicQueryEntities).build();
        s<MusicResult> operation = new s<>();
        operation.a(page);
        return operation;
    }

    /**
     * The string values are what fetchByQuery matches against MusicQuery.getType().
     */
    enum Type {
        PLAYLIST("playlists"),
        SONG("songs"),
        ALBUM("albums"),
        ARTIST("artists");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * doInBackground calls the callback's getMusic off the main thread, and onPostExecute passes
     * the result to setMusic on the main thread.
     */
    private class LibraryQueryTask extends AsyncTask<Void, Void, MusicQuery> {
        private final MusicTaskCallback callback;

        @Override
        protected MusicQuery doInBackground(Void ... nothing) {
            return runQuery(nothing);
        }

        @Override
        protected void onPostExecute(MusicQuery entity) {
            deliverQuery(entity);
        }

        public LibraryQueryTask(MusicTaskCallback callback) {
            this.callback = callback;
        }

        protected MusicQuery runQuery(Void... nothing) {
            return callback.getMusic();
        }

        protected void deliverQuery(MusicQuery entity) {
            // Runs AsyncTask's own onPostExecute before the result is handed to the callback.
            super.onPostExecute(entity);
            callback.setMusic(entity);
        }
    }

    /**
     * Unlike MusicSource, this also carries the return path that delivers a finished query.
     */
    private interface MusicTaskCallback {
        MusicQuery getMusic();
        void setMusic(MusicQuery entity);
    }

    private interface MusicSource {
        MusicQuery getMusic();
    }

    /**
     * Runs every source on the thread pool and publishes the non-empty results once all have answered.
     */
    private class MusicResultCollector extends s<MusicResult> {
        /**
         * All sources must be added before j_ runs, since startTasks walks this list once and
         * onResult compares count with its size.
         */
        private List<MusicSource> sources = new ArrayList<>();
        private List<MusicQuery> results = new ArrayList<>();
        /**
         * Counts delivered answers, including empty ones, so completion does not depend on how
         * many results had items.
         */
        private int count = 0;

        public void addSource(MusicSource s) {
            sources.add(s);
        }

        @Override
        public void j_() {
            super.j_();
            startTasks();
        }

        private void startTasks() {
            // One task per source on THREAD_POOL_EXECUTOR, so the four library queries can run in
            // parallel rather than one after another.
            for (final MusicSource musicSource : sources) {

                new LibraryQueryTask(new MusicTaskCallback() {
                    @Override
                    public MusicQuery getMusic() {
                        return musicSource.getMusic();
                    }

                    @Override
                    public void setMusic(MusicQuery entity) {
                        onResult(entity);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        /**
         * entity must not be null, since getItems is called on it. With four sources where the
         * artist query comes back empty, count reaches 4 on the last answer and the page holds
         * three queries.
         */
        private synchronized void onResult(MusicQuery entity) {
            count++;
            if (!entity.getItems().isEmpty()) {
                results.add(entity);
            }
            // a is reached only after every source has delivered; a source that never answers
            // keeps it from being called.
            if (count == sources.size()){
                a(new MusicResultPage.Builder().results(results).build());
            }
        }
    }

    public void setSettings(LibrarySettings settings) {
        this.settings = settings;
    }
}
