/*
 * Returns SyncInfo as a 200 JSON response, serialized once when constructed, while keeping the
 * object for code that needs its fields.
 */
package com.misalia.host.httpresponse;

import com.misalia.shared.model.SyncInfo;
import com.misalia.shared.model.SyncInfoMapper;

public class SyncStartResponse extends RequestJSONResponse {

    private final SyncInfo syncInfo;

    public SyncStartResponse(SyncInfo syncInfo) {
        super(new SyncInfoMapper().objectToString(syncInfo));
        this.syncInfo = syncInfo;
    }

    public SyncInfo getSyncInfo() {
        return syncInfo;
    }

}
