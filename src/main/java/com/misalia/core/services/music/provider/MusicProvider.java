package com.misalia.core.services.music.provider;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResults;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

/**
 * A source of music for one music service: the device library or an online service. Every method
 * returns an unstarted operation; the music operations start it.
 */
public interface MusicProvider {

    SCRATCHOperation<MusicResultGroups> explore(int limit);

    SCRATCHOperation<MusicResultGroups> search(String query, int limit, int offset, String pageToken);

    /**
     * The results of one group.
     */
    SCRATCHOperation<MusicResults> browse(MusicResultGroup musicResultGroup, String query, int limit, int offset, String pageToken);

    /**
     * The results of one group of a result that was itself browsed.
     */
    SCRATCHOperation<MusicResults> browse(MusicResultGroup musicResultGroup, MusicResult musicResult, String query, int limit, int offset, String pageToken);

    /**
     * The groups a result opens on, such as the albums and songs of an artist.
     */
    SCRATCHOperation<MusicResultGroups> browse(MusicResult musicResult, String query, int limit, int offset, String pageToken);
}
