/*
 * Stores each new segment list in the datasource, replacing the previous one whole.
 */
package com.misalia.core.player;

import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

class SegmentActionsCallback implements SCRATCHObservable.Callback<List<PartyScriptSegmentAction>> {
    final AudioSegmentedDatasource datasource;

    SegmentActionsCallback(AudioSegmentedDatasource datasource) {
        this.datasource = datasource;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token token, List<PartyScriptSegmentAction> data) {
        // Locks the datasource, the same monitor that its buffer reads and seeks hold, so the list
        // never changes during one of them.
        synchronized (datasource) {
            datasource.segmentActions = data;
        }
    }
}
