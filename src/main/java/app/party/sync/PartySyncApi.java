/*
 * Declares three party calls (sync, stop and update), each returning an Operation typed by its
 * response, so callers get a request object rather than a result.
 */
package app.party.sync;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.script.PartyScript;

import app.zalretor.sync.ZalreTorSyncRequest;
import app.zalretor.sync.ZalreTorSyncResponse;

public interface PartySyncApi {

    com.dralanor.scratch.dispatch.Operation<ZalreTorSyncResponse> sync(String partyCode, ZalreTorSyncRequest request);
    com.dralanor.scratch.dispatch.Operation<PartyScript> stop(String code);
    com.dralanor.scratch.dispatch.Operation<PartyInfo> update(String id, PartyInfo info);

}
