/*
 * Downloads and serves audio segments by supplying segment-specific storage keys and URIs to the
 * generic action downloader, then exposing its ready actions and streams through the
 * AudioSegmentProvider contract.
 */
package com.misalia.core.segment;

import com.misalia.core.partyscript.PartyScriptActionDownloader;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.storage.AmpDiskStorage;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.InputStream;
import java.util.List;

public class SegmentDownloader extends PartyScriptActionDownloader<PartyScriptSegmentAction> implements AudioSegmentProvider {

    public SegmentDownloader(FileDownloaderHttpService fileDownloaderHttpService, AmpDiskStorage fileDiskStorage, SCRATCHObservable<List<PartyScriptSegmentAction>> partyScriptSegmentActionsObservable) {
        super(fileDownloaderHttpService, fileDiskStorage, partyScriptSegmentActionsObservable);
    }

    @Override
    protected String storageKey(PartyScriptSegmentAction action) {
        // Joins song and segment ids with a colon, so song "s1" and segment "7" give "s1:7", and
        // equal segment ids under different songs keep separate keys.
        return action.songId() + ":" + action.segmentId();
    }

    @Override
    protected String uriForAction(PartyScriptSegmentAction action) {
        return action.uri();
    }

    @Override
    public SCRATCHObservable<List<PartyScriptSegmentAction>> onSegmentActionsChanged() {
        return super.onActionsReady();
    }

    @Override
    public InputStream getAudioSegmentStream(PartyScriptSegmentAction partyScriptSegmentAction) {
        return super.getStream(partyScriptSegmentAction);
    }

}
