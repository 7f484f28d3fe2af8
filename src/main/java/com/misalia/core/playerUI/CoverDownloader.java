/*
 * Cover-image downloader built on the generic party-script action downloader: the base class is
 * given the file downloader, disk storage and the stream of song-info actions to handle, and this
 * class supplies each action's cover URL and exposes the results under SongInfoProvider names.
 */
package com.misalia.core.playerUI;

import com.misalia.core.partyscript.PartyScriptActionDownloader;
import com.misalia.core.segment.FileDownloaderHttpService;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.storage.AmpDiskStorage;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.InputStream;
import java.util.List;

public class CoverDownloader extends PartyScriptActionDownloader<PartyScriptSongInfoAction>  implements
        SongInfoProvider {

    public CoverDownloader(FileDownloaderHttpService fileDownloader,
                           AmpDiskStorage diskStorage,
                           SCRATCHObservable<List<PartyScriptSongInfoAction>> onSongInfoForDownload) {
        super(fileDownloader, diskStorage, onSongInfoForDownload);
    }

    @Override
    protected String uriForAction(PartyScriptSongInfoAction partyScriptAction) {
        // The base class asks this for the address to fetch per action; here it is the action's
        // cover URL.
        return partyScriptAction.coverURL();
    }

    /**
     * Forwards the base class's onActionsReady event under the provider's name.
     */
    public SCRATCHObservable<List<PartyScriptSongInfoAction>> onSongInfosChanged() {
        return super.onActionsReady();
    }

    public InputStream getCoverStream(PartyScriptSongInfoAction codeCoverSongInfoAction) {
        // Returns the base class's stream for this action; callers should allow for null, as
        // LyricsDownloader does with the same getStream.
        return super.getStream(codeCoverSongInfoAction);
    }
}
