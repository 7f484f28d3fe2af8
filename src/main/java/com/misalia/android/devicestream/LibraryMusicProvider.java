/*
 * Serves the device's local music library through the MusicProvider interface by querying
 * Android's MediaStore through the ContentResolver. search fans out four loaders for playlists,
 * artists, albums and songs onto AsyncTask's thread pool. MusicResultGroupsOperation gathers their
 * groups and dispatches once every loader has reported. explore reuses search with an empty query
 * and keeps the first successful result in a field for later calls. The browse overloads build
 * their results synchronously on the caller's thread and return an operation that has already
 * dispatched success.
 */
package com.misalia.android.devicestream;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.misalia.core.services.music.provider.MusicProvider;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResultGroupsImpl;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicResultsImpl;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.List;

public class LibraryMusicProvider implements MusicProvider {
    private static final String LOG_TAG = LibraryMusicProvider.class.getSimpleName();
    ContentResolver contentResolver;
    /**
     * Set only by the first successful explore search; once non-null, explore answers from it and
     * never queries again.
     */
    MusicResultGroups cachedExploreResult;

    /**
     * Source of the MusicResultGroup ids; getName returns the lower-case plural string such as
     * "songs", which differs from the constant's name().
     */
    enum Type {
        PLAYLIST("playlists"), SONG("songs"), ALBUM("albums"), ARTIST("artists");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches case-insensitively, so "Songs" yields SONG; returns null when no constant
         * matches, including for a null name.
         */
        public static Type from(String name) {
            for (Type t : Type.values()) {
                if (t.getName().equalsIgnoreCase(name)) {
                    return t;
                }
            }
            return null;
        }
    }

    public LibraryMusicProvider(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public SCRATCHOperation<MusicResultGroups> explore(int size) {
        // The explore result is cached once the first search succeeds.
        SCRATCHOperation<MusicResultGroups> result;
        if (cachedExploreResult == null) {
            // Uses a fixed limit of five per group at offset zero, whatever size is passed. The
            // empty query becomes the LIKE pattern "%%", which matches every entry with a non-null
            // name.
            result = search("", 5, 0, null);
            // Registered before the operation is returned, so the cache is filled when this search
            // finishes. A failed search leaves the field null and the next call searches again,
            // and calls made before the first search finishes each start their own search.
            result.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<MusicResultGroups>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<MusicResultGroups> scratchOperationResult) {
                    if (scratchOperationResult.isSuccess()) {
                        Log.v(LOG_TAG, "Caching explore results.");
                        cachedExploreResult = scratchOperationResult.getSuccessValue();
                    }
                }
            });
        } else {
            Log.v(LOG_TAG, "Reading explore results from cache.");
            // The cached groups are dispatched before the operation is returned.
            SCRATCHShallowOperation<MusicResultGroups> shallowResult = new SCRATCHShallowOperation<>();
            result = shallowResult;
            shallowResult.dispatchSuccess(cachedExploreResult);
        }
        return result;
    }

    @Override
    public SCRATCHOperation<MusicResultGroups> search(String updatedQuery, final int limit, final int offset, String permalink) {
        MusicResultGroupsOperation musicResultGroupsOperation = new MusicResultGroupsOperation();

        // A null query is treated as empty, which matches all named entries.
        if(updatedQuery == null) {
            updatedQuery = "";
        }

        // Copied to a final local so the anonymous loaders below can capture it.
        final String query = updatedQuery;

        // Each handler runs one category query off the main thread. The four are independent and
        // may finish in any order, so the final group order follows completion order, not this
        // registration order.
        musicResultGroupsOperation.addFileLoaderHandler(new MusicLoaderOperation() {
            @Override
            public MusicResultGroup execute() {
                return PlaylistDeviceStreams.getResultsForQuery(contentResolver, query, limit, offset);
            }
        });

        musicResultGroupsOperation.addFileLoaderHandler(new MusicLoaderOperation() {
            @Override
            public MusicResultGroup execute() {
                return ArtistDeviceStreams.getResultsForQuery(contentResolver, query, limit, offset);
            }
        });

        musicResultGroupsOperation.addFileLoaderHandler(new MusicLoaderOperation() {
            @Override
            public MusicResultGroup execute() {
                return AlbumDeviceStreams.getResultsForQuery(contentResolver, query, limit, offset);
            }
        });

        musicResultGroupsOperation.addFileLoaderHandler(new MusicLoaderOperation() {
            @Override
            public MusicResultGroup execute() {
                return SongDeviceStreams.getResultsForQuery(contentResolver, query, limit, offset);
            }
        });

        // Returned unstarted: the loaders are launched only from MusicResultGroupsOperation.start.
        return musicResultGroupsOperation;
    }

    @Override
    public SCRATCHOperation<MusicResults> browse(MusicResultGroup musicResultGroup, String updatedQuery, int limit, int offset, String permalink) {
        if (updatedQuery == null) {
            updatedQuery = "";
        }

        final String playlistQueryString = updatedQuery;

        List<MusicResult> results = new ArrayList<>();
        // Chooses the query by exact, case-sensitive group id and runs it on the calling thread.
        // An id matching no Type leaves results empty, so the caller still gets a success with no
        // entries.
        if (Type.SONG.getName().equals(musicResultGroup.id())) {
            results = SongDeviceStreams.getResultsForQuery(contentResolver, playlistQueryString, limit, offset).results();
        } else if (Type.PLAYLIST.getName().equals(musicResultGroup.id())) {
            results = PlaylistDeviceStreams.getResultsForQuery(contentResolver, playlistQueryString, limit, offset).results();
        } else if (Type.ARTIST.getName().equals(musicResultGroup.id())) {
            results = ArtistDeviceStreams.getResultsForQuery(contentResolver, playlistQueryString, limit, offset).results();
        } else if (Type.ALBUM.getName().equals(musicResultGroup.id())) {
            results = AlbumDeviceStreams.getResultsForQuery(contentResolver, playlistQueryString, limit, offset).results();
        }

        // Success is dispatched immediately, before the operation is returned.
        SCRATCHShallowOperation<MusicResults> fileLoaderOperation = new SCRATCHShallowOperation<>();
        fileLoaderOperation.dispatchSuccess(
                new MusicResultsImpl.Builder()
                        .results(results)
                        .build()
        );
        return fileLoaderOperation;
    }

    @Override
    public SCRATCHOperation<MusicResults> browse(MusicResultGroup musicResultGroup, MusicResult musicResult, String updatedQuery, int limit, int offset, String permalink) {
        SCRATCHShallowOperation<MusicResults> scratchShallowOperation = new SCRATCHShallowOperation<>();
        // Always succeeds with a null value, so callers must handle a null MusicResults.
        scratchShallowOperation.dispatchSuccess(null);
        return scratchShallowOperation;
    }

    @Override
    public SCRATCHOperation<MusicResultGroups> browse(MusicResult musicresult, String updatedQuery, int limit, int offset, String permalink) {
        // Always succeeds with an empty group list, whatever result or query is passed.
        SCRATCHShallowOperation<MusicResultGroups> musicgroup = new SCRATCHShallowOperation<>();
        List<MusicResultGroup> group = new ArrayList<>();
        musicgroup.dispatchSuccess(
                new MusicResultGroupsImpl.Builder()
                        .results(group)
                        .build()
        );
        return musicgroup;
    }

    /**
     * Collects one MusicResultGroup per registered handler and dispatches them together. Every
     * handler must be added before start, since completions are compared with handlers.size().
     */
    static class MusicResultGroupsOperation extends SCRATCHShallowOperation<MusicResultGroups> {
        private List<MusicLoaderOperation> handlers = new ArrayList<>();
        private List<MusicResultGroup> results = new ArrayList<>();
        /**
         * Counts finished loaders, including those whose empty group was dropped.
         */
        private int resultCount = 0;

        public void addFileLoaderHandler(MusicLoaderOperation handler) {
            handlers.add(handler);
        }

        @Override
        public void start() {
            super.start();
            execute();
        }

        private void execute() {
            // Launches one AsyncTask per handler; with no handlers nothing is launched and no
            // success is dispatched.
            for (final MusicLoaderOperation operation : handlers) {
                MusicLoader musicLoader = new MusicLoader(new MusicLoaderHandler() {
                    @Override
                    public MusicResultGroup execute() {
                        return operation.execute();
                    }

                    @Override
                    public void onPostExecute(MusicResultGroup musicResultGroup) {
                        MusicResultGroupsOperation.this.onPostExecute(musicResultGroup);
                    }
                });

                // THREAD_POOL_EXECUTOR lets the queries run in parallel instead of one after
                // another on AsyncTask's default serial executor.
                musicLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        /**
         * AsyncTask delivers this on the main thread, and synchronized also guards resultCount and
         * results. Empty groups are counted but not kept. Example: with four handlers where albums
         * come back empty, the fourth completion brings resultCount to 4 and dispatches the three
         * non-empty groups.
         */
        synchronized final void onPostExecute(MusicResultGroup musicResultGroup) {
            resultCount++;
            if (!musicResultGroup.results().isEmpty()) {
                results.add(musicResultGroup);
            }
            if (resultCount == handlers.size()) {
                dispatchSuccess(new MusicResultGroupsImpl.Builder().results(results).build());
            }
        }
    }

    /**
     * Supplies one category's query; MusicResultGroupsOperation wraps it in a MusicLoaderHandler
     * so it can run inside an AsyncTask.
     */
    interface MusicLoaderOperation {
        public MusicResultGroup execute();
    }

    /**
     * Runs the handler's execute in doInBackground and hands the group back through onPostExecute
     * on the main thread.
     */
    private static class MusicLoader extends AsyncTask<Void/*doInBackground params*/, Void /*onProgressUpdate params*/, MusicResultGroup /*onPostExecute params*/> {
        @NonNull
        private final MusicLoaderHandler musicLoaderHandler;

        public MusicLoader(@NonNull MusicLoaderHandler musicLoaderHandler) {
            this.musicLoaderHandler = musicLoaderHandler;
        }

        @Override
        protected MusicResultGroup doInBackground(Void... voids) {
            return musicLoaderHandler.execute();
        }

        @Override
        protected void onPostExecute(MusicResultGroup musicResultGroup) {
            super.onPostExecute(musicResultGroup);
            musicLoaderHandler.onPostExecute(musicResultGroup);
        }
    }

    /**
     * execute runs on the background thread; onPostExecute runs on the main thread with execute's
     * return value.
     */
    interface MusicLoaderHandler {
        public MusicResultGroup execute();

        public void onPostExecute(MusicResultGroup musicResultGroup);
    }
}
