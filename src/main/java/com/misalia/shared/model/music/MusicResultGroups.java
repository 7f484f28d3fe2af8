package com.misalia.shared.model.music;

import java.util.List;

/**
 * One page of result groups. Its paging state comes from PagedMusicResults.
 */
public interface MusicResultGroups extends PagedMusicResults {
    List<MusicResultGroup> results();
}
