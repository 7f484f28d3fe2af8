package app.client.android.music.service;

import app.music.paging.FirstMusicResultsPager;
import app.search.results.MusicSearchClient;

public class EntryFactory {
    /**
     * Each call makes a new pager with its own MusicSearchClient; i is passed as the page size.
     */
    public FirstMusicResultsPager create(String str, int i) {
        return new FirstMusicResultsPager(new MusicSearchClient(), str, i);
    }
}
