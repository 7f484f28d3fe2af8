/*
 * Adds the list of results to the pagination inherited from PagedMusicResults.
 */
package com.misalia.shared.model.music;

import java.util.List;

public interface MusicResults extends PagedMusicResults {
    List<MusicResult> results();
}
