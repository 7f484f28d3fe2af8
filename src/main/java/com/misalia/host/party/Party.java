/*
 * Contract for one hosted party: it tracks connected clients and the host, owns the song queue,
 * the current party script and a sync manager, and takes cover and segment uploads. Listeners
 * learn through the observables when the party ends, when song content or a cover is requested,
 * and when the script is replaced.
 */
package com.misalia.host.party;

import com.misalia.host.publishing.uploading.CoverUploading;
import com.misalia.host.publishing.uploading.SegmentUploading;
import com.misalia.shared.model.PartyClient;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Queue;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface Party extends CoverUploading, SegmentUploading {
    void addClient(PartyClient client);
    PartyClient findClientByDeviceId(String deviceId);

    void stop();

    PartyScript partyScript();

    void setPartyScript(PartyScript script);

    Queue queue();

    Song currentSong();

    PartyClient host();

    PartySyncManager syncManager();

    SCRATCHObservable<Party> onPartyEnded();

    SCRATCHObservable<Song> onSongContentRequested();

    SCRATCHObservable<Song> onSongCoverRequested();

    SCRATCHObservable<PartyScript> onPartyScriptUpdated();

    PartyInfo partyInfo();
}
