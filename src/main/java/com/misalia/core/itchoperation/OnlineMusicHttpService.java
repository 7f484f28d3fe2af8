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

    SCRATCHOperation<MusicResultGroups> search(String service, String query, int offset, int limit, String accessToken);

    /**
     * The browse overloads differ by which of category and subcategory are given. Passing only a
     * subcategory returns grouped results, while the other two return a flat list.
     */
    SCRATCHOperation<MusicResults> browse(String service, String type, String id, int offset, int limit, String accessToken);

    SCRATCHOperation<MusicResultGroups> browse(String service, String type, String id, String subcategory, int offset, int limit, String accessToken);

    SCRATCHOperation<MusicResults> browse(String service, String type, String id, String category, String subcategory, int offset, int limit, String accessToken);

    SCRATCHOperation<MusicServiceUser> login(String accessToken);
}
