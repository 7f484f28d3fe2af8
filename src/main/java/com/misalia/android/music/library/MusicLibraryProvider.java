/*
 * Serves search requests against the on-device music library by fanning each request out to the
 * playlist, artist, album and song loaders. searchGroups returns an AggregatedResults operation
 * that, once started, runs one AsyncTask per group on the shared thread pool and publishes a
 * single MusicResultGroups value after all four groups have reported, keeping only non-empty ones.
 * searchInGroup instead runs one loader on the calling thread and returns an already-filled
 * result. The CoverUrlCache given through setMetadataLoader is passed to the artist, album and
 * song loaders, which call it, so it needs to be set before those searches run.
 */
package com.misalia.android.music.library;

import android.content.ContentResolver;
import android.os.AsyncTask;

import app.search.results.MusicSearchSource;
import app.cover.CoverUrlCache;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResultGroupsImpl;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicResultsImpl;
import com.dralanor.scratch.dispatch.ObservableResult;
import com.dralanor.scratch.dispatch.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * Music Library Provider
 */
public class MusicLibraryProvider implements MusicSearchSource {
    /**
     * Used for every MediaStore query made by the loaders.
     */
    private final ContentResolver resolver;
    /**
     * Cover URL cache handed to the loaders; null until setMetadataLoader is called.
     */
    private CoverUrlCache metadataLoader;

    public MusicLibraryProvider(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * The string values are the ids put on each MusicResultGroup and compared in searchInGroup to
     * route a request to its loader.
     */
    enum MusicGroupType {
        PLAYLIST("playlists"),
        SONG("songs"),
        ALBUM("albums"),
        ARTIST("artists");

        private final String value;

        MusicGroupType(String value) {
            this.value = value;
        }
        public String getValue() {
            return this.value;
        }
    }

    /**
     * One deferred group load, registered by searchGroups as a lambda.
     */
    private interface GroupSource {
        MusicResultGroup load();
    }

    /**
     * Pairs a background load with the callback that receives its result.
     */
    private interface GroupSupplier {
        MusicResultGroup load();
        void onLoaded(MusicResultGroup loadedGroup);
    }

    /**
     * Runs supplier.load on a worker thread, then hands the group to onLoaded from onPostExecute,
     * which AsyncTask runs on the main thread.
     */
    private class GroupLoadTask extends AsyncTask<Void, Void, MusicResultGroup> {

        private final GroupSupplier supplier;

        public GroupLoadTask(GroupSupplier supplier) {
            this.supplier = supplier;
        }

        @Override
        protected MusicResultGroup doInBackground(Void... params) {
            return supplier.load();
        }

        @Override
        protected void onPostExecute(MusicResultGroup musicResultGroup) {
            super.onPostExecute(musicResultGroup);
            supplier.onLoaded(musicResultGroup);
        }
    }

    /**
     * Collects the group results of one search; pendingSources is fixed before start, while groups
     * and completedCount change as each task finishes.
     */
    private class AggregatedResults extends ObservableResult<MusicResultGroups> {

        /**
         * All sources must be added before start(), because the list's size is the number of
         * completions awaited.
         */
        private List<GroupSource> pendingSources = new ArrayList<>();
        private List<MusicResultGroup> groups = new ArrayList<>();
        private int completedCount = 0;

        /**
         * Each source gets its own task on THREAD_POOL_EXECUTOR, so the groups load in parallel
         * instead of queuing one after another on AsyncTask's serial default executor.
         */
        private void startLoading() {

            for (final GroupSource source : pendingSources) {
                final GroupLoadTask task = new GroupLoadTask(new GroupSupplier() {
                    @Override
                    public MusicResultGroup load() {
                        return source.load();
                    }

                    @Override
                    public void onLoaded(MusicResultGroup loadedGroup) {
                        onGroupLoaded(loadedGroup);
                    }
                });
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

        /**
         * Example: with four sources where playlists and albums come back empty, the fourth call
         * brings completedCount to 4, equal to the source count, and the value is set once with
         * the artist and song groups; groups appear in completion order, not registration order.
         */
        private synchronized void onGroupLoaded(MusicResultGroup loadedGroup) {
            completedCount++;
            if (!loadedGroup.results().isEmpty()) {
                groups.add(loadedGroup);
            }
            if (completedCount == pendingSources.size()) {
                MusicResultGroupsImpl.Builder mBuilder = new MusicResultGroupsImpl.Builder();
                mBuilder.results(groups);
                setValue(mBuilder.build());
            }
        }

        /**
         * Nothing loads until start is called, so searchGroups itself does no work.
         */
        @Override
        public void start() {
            super.start();
            startLoading();
        }

        public void addSource(GroupSource source) {
            pendingSources.add(source);
        }
    }

    /**
     * These wrappers read resolver and metadataLoader when the task runs, not when the search is
     * registered.
     */
    private MusicResultGroup loadPlaylistGroup(String query, int maxResults, int pageOffset) {
        return PlaylistLoader.loadPlaylists(resolver, query, maxResults, pageOffset);
    }

    private MusicResultGroup loadArtistGroup(String query, int maxResults, int pageOffset) {
        return ArtistLoader.searchArtists(resolver, metadataLoader, query, maxResults, pageOffset);
    }

    private MusicResultGroup loadAlbumGroup(String query, int maxResults, int pageOffset) {
        return AlbumLoader.searchAlbums(resolver, metadataLoader, query, maxResults, pageOffset);
    }

    private MusicResultGroup loadSongGroup(String query, int maxResults, int pageOffset) {
        return SongLoader.searchSongs(resolver, metadataLoader, query, maxResults, pageOffset);
    }

    /**
     * searchGroups searches playlists, artists, albums and songs of the
     * music library for the query and returns the groups that are not empty
     *
     * @param query           the search text, null is treated as empty
     * @param maxGroupResults max search results per group
     * @param maxResults      offset of the first result in each group
     * @param extraParameter  ignored
     * @return MusicResultGroups
     */
    @Override
    public Operation<MusicResultGroups> searchGroups(String query, int maxGroupResults, int maxResults, String extraParameter) {
        final AggregatedResults aggregatedResults = new AggregatedResults();

        // A null query becomes "", which the loaders turn into "%%" and so match every named row.
        if (query == null) {
            query = "";
        }
        // A separate effectively final copy is needed because the lambdas cannot capture query
        // after it has been reassigned.
        final String safeQuery = query;

        // Registration order sets the order in which tasks start, not the order of groups in the
        // published result.
        aggregatedResults.addSource(() -> loadPlaylistGroup(safeQuery, maxGroupResults, maxResults));
        aggregatedResults.addSource(() -> loadArtistGroup(safeQuery, maxGroupResults, maxResults));
        aggregatedResults.addSource(() -> loadAlbumGroup(safeQuery, maxGroupResults, maxResults));
        aggregatedResults.addSource(() -> loadSongGroup(safeQuery, maxGroupResults, maxResults));

        // Returned unstarted; loading begins when the caller calls start().
        return aggregatedResults;
    }

    /**
     * @param group   the group to get MusicResult from
     * @param query   a query, empty will return the whole list
     * @param maxResults, max results to return
     * @param pageOffset, the offset
     * @param extraParameter ignored
     * @return the list of result for a group
     */
    @Override
    public Operation<MusicResults> searchInGroup(MusicResultGroup group, String query,
                                                 int maxResults, int pageOffset,
                                                 String extraParameter) {
        // Stays empty when the group id matches none of the known types.
        List<MusicResult> list = new ArrayList<>();
        if (query == null) {
            query = "";
        }

        // Calling equals on the constant means a null group id falls through to the empty list.
        if (MusicGroupType.SONG.getValue().equals(group.id())) {
            list = SongLoader.searchSongs(resolver, metadataLoader, query, maxResults, pageOffset).results();
        } else if (MusicGroupType.PLAYLIST.getValue().equals(group.id())) {
            list = PlaylistLoader.loadPlaylists(resolver, query, maxResults, pageOffset).results();
        } else if (MusicGroupType.ARTIST.getValue().equals(group.id())) {
            list = ArtistLoader.searchArtists(resolver, metadataLoader, query, maxResults, pageOffset).results();
        } else if (MusicGroupType.ALBUM.getValue().equals(group.id())) {
            list = AlbumLoader.searchAlbums(resolver, metadataLoader, query, maxResults, pageOffset).results();
        }

        // The loader above has already run on the caller's thread, so the value is set before the
        // operation is returned.
        ObservableResult<MusicResults> musicResultsObservable = new ObservableResult<>();
        MusicResultsImpl.Builder mBuilder = new MusicResultsImpl.Builder();
        mBuilder.results(list);

        musicResultsObservable.setValue(mBuilder.build());
        return musicResultsObservable;
    }

    /*
    On the local Music Library, this is disabled
     */
    @Override
    public Operation<MusicResultGroups> searchRelatedGroups(MusicResult result, String query,
                                                            int maxGroupResults, int maxResults, String extraParameter) {

        // The result is an empty group list, set at once.
        ObservableResult<MusicResultGroups> musicResultGroupsObservableResult = new ObservableResult<>();
        MusicResultGroupsImpl.Builder mBuilder = new MusicResultGroupsImpl.Builder();
        mBuilder.results(new ArrayList<>());

        musicResultGroupsObservableResult.setValue(mBuilder.build());
        return musicResultGroupsObservableResult;
    }

    @Override
    public Operation<MusicResultGroups> fetchGroups(int maxResults) {
        // Lists everything by searching with an empty query, five results per group and offset 0.
        return searchGroups("", 5, 0, null);
    }

    /*
    On the local Music Library, this always yields a null value
     */
    @Override
    public Operation<MusicResults> searchRelatedInGroup(MusicResultGroup group, MusicResult result,
                                                        String query, int maxResults,
                                                        int pageOffset, String extraParam) {
        ObservableResult<MusicResults> musicResultsObservableResult = new ObservableResult<>();
        musicResultsObservableResult.setValue(null);

        return musicResultsObservableResult;
    }

    /**
     * The field is read each time a load runs, so it must be set before searches reach the song,
     * album or artist loaders.
     */
    public void setMetadataLoader(CoverUrlCache metadataLoader) {
        this.metadataLoader = metadataLoader;
    }


}
