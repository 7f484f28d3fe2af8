/*
 * Stands in for a party whose state lives elsewhere. It keeps the player, party info and join code
 * it was given plus a stop signal, and otherwise does nothing.
 */
package app.party.session;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.party.download.SongFilesManager;
import app.party.download.SongSegment;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A surrogate party session is a reference to an existing party session for
 * which we don't have a state.
 *
 * It has no access to timing information or the party song script.
 */
public class SurrogatePartySession implements PartySession {
    private final AtomicInteger refCount = new AtomicInteger(0);
    private final app.social.party.PartySession player;
    private final PartyInfo info;
    private final String code;
    /**
     * Both stop and cancel only reset this subject, and the registry's stop subscription listens
     * to it.
     */
    private final ValueSubject<Boolean> stopSignal;

    public SurrogatePartySession(app.social.party.PartySession session, PartyInfo info, String joinCode) {
        this.player = session;
        this.info = info;
        this.code = joinCode;
        this.stopSignal = new ValueSubject<>(true);
    }

    @Override
    public PartyTiming getTiming() {
        // A surrogate must not be asked for timing, the script signal or song files, because those
        // three methods throw UnsupportedOperationException.
        throw new UnsupportedOperationException("No party timing manager on surrogate");
    }

    @Override
    public int retain() {
        return refCount.incrementAndGet();
    }

    @Override
    public PartyScript getScript() {
        // Always null, so code that checks the script, such as PartyTiming, treats a surrogate as
        // having none.
        return null;
    }

    @Override
    public String getKey() {
        return code;
    }

    /**
     * Segments are accepted and dropped.
     */
    @Override
    public void submit(SongSegment segment) {

    }

    @Override
    public app.social.party.PartySession getPlayer() {
        return player;
    }

    @Override
    public Song currentSong() {
        // With no script there is no current song.
        return null;
    }

    @Override
    public void cancel() {
        // Resets the stop subject rather than publishing a value on it.
        stopSignal.reset();
    }

    @Override
    public PartyInfo getInfo() {
        return info;
    }

    @Override
    public Observable<Boolean> getStoppedSignal() {
        return stopSignal;
    }

    @Override
    public Observable<PartyScript> getScriptSignal() {
        throw new UnsupportedOperationException("No party script available on surrogate");
    }

    @Override
    public void setScript(PartyScript partyScript) {

    }

    @Override
    public int release() {
        return refCount.decrementAndGet();
    }

    @Override
    public SongFilesManager getSongFiles() {
        throw new UnsupportedOperationException("No songs files manager on surrogate");
    }

    @Override
    public void stop() {
        // Unlike the active session, stopping marks no player metadata as ended and publishes
        // nothing.
        cancel();
    }

    /**
     * Cover uploads are ignored.
     */
    @Override
    public void upload(String songs, InputStream body, String s) {

    }
}
