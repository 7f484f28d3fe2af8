/*
 * Read access to a song-info action: adds to PartyScriptAction the song's names, media URLs,
 * duration, identifiers, music service type and service plan.
 */
package com.misalia.shared.model.script;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;

public interface PartyScriptSongInfoAction extends PartyScriptAction {
    String albumName();

    String artistName();

    String coverURL();

    int duration();

    String externalUrl();

    String lyricsURL();

    String musicResultGroupId();

    MusicService.Type musicService();

    String queueId();

    ServicePlan servicePlan();

    String songId();

    String songName();

    String videoURL();
}
