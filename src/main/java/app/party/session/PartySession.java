package app.party.session;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;

import app.party.download.SongFilesManager;
import app.party.download.SongSegment;

import java.io.InputStream;

/**
 * A party session known to the server.
 */
public interface PartySession extends Cancellable {
    /**
     * Surrogate sessions throw UnsupportedOperationException here, as they do for getScriptSignal
     * and getSongFiles.
     */
    PartyTiming getTiming();
    /**
     * Marks the session as used.
     * @return the new usage count
     */
    int retain();

    PartyScript getScript();

    String getKey();

    void submit(SongSegment segment);

    app.social.party.PartySession getPlayer();

    Song currentSong();

    PartyInfo getInfo();

    Observable<Boolean> getStoppedSignal();

    // Events of party script changes.
    Observable<PartyScript> getScriptSignal();

    void setScript(PartyScript partyScript);

    /**
     * Undoes one retain and returns the remaining usage count.
     */
    int release();

    SongFilesManager getSongFiles();

    void stop();

    /**
     * Surrogate sessions ignore this call.
     */
    void upload(String songs, InputStream body, String s);
}
