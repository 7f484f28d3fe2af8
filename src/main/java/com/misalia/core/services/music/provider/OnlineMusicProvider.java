/*
 * Implements MusicProvider by forwarding each call to the backend HTTP service, with the service
 * type's name as the first argument. The operations come back from the HTTP service as built; this
 * class neither starts nor changes them. The service is fetched from CoreAmpScope on every call,
 * so the scope must hold an OnlineMusicHttpService before any method runs.
 */
package com.misalia.core.services.music.provider;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.itchoperation.OnlineMusicHttpService;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

/**
 * Answers from the music service API of the backend, for the service of the given type. The HTTP
 * service is looked up in CoreAmpScope on each call.
 */
public class OnlineMusicProvider implements MusicProvider {

    /**
     * Set at construction; its name selects the music service every request targets.
     */
    private final MusicService.Type type;

    public OnlineMusicProvider(MusicService.Type type) {
        this.type = type;
    }

    /**
     * Nothing is cached, so a service replaced in the scope is used from the next call on.
     */
    private OnlineMusicHttpService httpService() {
        return CoreAmpScope.get().get(OnlineMusicHttpService.class);
    }

    @Override
    public SCRATCHOperation<MusicResultGroups> explore(int limit) {
        return httpService().explore(type.getName(), limit);
    }

    @Override
    public SCRATCHOperation<MusicResultGroups> search(String query, int limit, int offset, String pageToken) {
        return httpService().search(type.getName(), query, limit, offset, pageToken);
    }

    @Override
    public SCRATCHOperation<MusicResults> browse(MusicResultGroup musicResultGroup, String query, int limit, int offset, String pageToken) {
        // Only the group's id is sent; the query and paging arguments pass through unchanged.
        return httpService().browse(type.getName(), musicResultGroup.id(), query, limit, offset, pageToken);
    }

    /**
     * The result is named by its own group and id, sent as parentGroupId and resultId.
     */
    @Override
    public SCRATCHOperation<MusicResults> browse(MusicResultGroup musicResultGroup, MusicResult musicResult, String query, int limit, int offset, String pageToken) {
        // The outer group's id comes first, ahead of the result's own group id and id.
        return httpService().browse(type.getName(), musicResultGroup.id(), musicResult.musicResultGroupId(), musicResult.id(), query, limit, offset, pageToken);
    }

    @Override
    public SCRATCHOperation<MusicResultGroups> browse(MusicResult musicResult, String query, int limit, int offset, String pageToken) {
        // No outer group is sent here, and the answer is groups rather than results.
        return httpService().browse(type.getName(), musicResult.musicResultGroupId(), musicResult.id(), query, limit, offset, pageToken);
    }
}
