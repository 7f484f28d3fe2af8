package com.misalia.shared.model.music;

import com.misalia.shared.model.Song;

import java.util.List;

/**
 * A song, album, artist or playlist returned by a music service. A result that is not itself
 * playable may hold its children in results() or point to them with fetchResultsUrl().
 */
public interface MusicResult extends Song {
    String description();

    List<MusicResult> results();

    String fetchResultsUrl();

    int totalResults();

    int timesPlayed();

    int followersCount();

    boolean playable();

    boolean explorable();

    boolean fromSearch();
}
