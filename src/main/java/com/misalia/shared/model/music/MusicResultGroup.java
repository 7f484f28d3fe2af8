package com.misalia.shared.model.music;

import java.util.List;

/**
 * A titled group of results, such as the songs or the artists found for one search.
 */
public interface MusicResultGroup {
    String id();

    String title();

    List<MusicResult> results();
}
