package com.misalia.core.itchoperation;

import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface OnlineMusicHttpService {
    /**
     * Explore takes no offset or access token, only a result limit.
     */
    SCRATCHOperation<MusicResultGroups> explore(String service, int limit);

    SCRATCHOperation<MusicResultGroups> search(String service, String query, int limit, int offset, String pageToken);

    /**
     * The browse overloads differ by what is given besides the group: a result id returns that
     * result's groups, while a group alone, or a parent group and result, return a flat list.
     */
    SCRATCHOperation<MusicResults> browse(String service, String musicResultGroupId, String query, int limit, int offset, String pageToken);

    SCRATCHOperation<MusicResultGroups> browse(String service, String musicResultGroupId, String musicResultId, String query, int limit, int offset, String pageToken);

    SCRATCHOperation<MusicResults> browse(String service, String musicResultGroupId, String parentGroupId, String resultId, String query, int limit, int offset, String pageToken);

    SCRATCHOperation<MusicServiceUser> login(String service);
}
