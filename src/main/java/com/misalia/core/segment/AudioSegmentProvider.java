package com.misalia.core.segment;

import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.InputStream;
import java.util.List;

public interface AudioSegmentProvider {
    SCRATCHObservable<List<PartyScriptSegmentAction>> onSegmentActionsChanged();

    InputStream getAudioSegmentStream(PartyScriptSegmentAction partyScriptSegmentAction);
}
