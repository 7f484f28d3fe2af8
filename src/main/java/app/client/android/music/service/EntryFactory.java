package app.client.android.music.service;

import app.music.paging.FirstMusicResultsPager;
import app.search.results.MusicSearchClient;

public class EntryFactory {
    /**
     * Each call makes a new pager with its own MusicSearchClient.
     */
    public FirstMusicResultsPager create(String searchTerm, int pageSize) {
        return new FirstMusicResultsPager(new MusicSearchClient(), searchTerm, pageSize);
    }
}
