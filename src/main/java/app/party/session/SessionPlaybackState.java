/*
 * Finds what a session's script plays now. It reads the shared SwitchingClock, turns that time
 * into a segment index with its own PartyTiming, and looks up the action at that index with a
 * PartyScriptReader.
 */
package app.party.session;

import com.misalia.shared.model.Song;

import app.async.Option;
import app.music.loader.WeakOptional;
import app.party.script.PartyScriptReader;
import app.shared.SharedContainerHolder;
import app.timesync.SwitchingClock;

public class SessionPlaybackState {
    private final WeakOptional<SwitchingClock> clockRef;
    private final WeakOptional<PartySession> session;
    private final PartyTiming timing;

    public SessionPlaybackState(PartySession session) {
        this.clockRef = WeakOptional.of(SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class));
        this.session = WeakOptional.of(session);
        this.timing = new PartyTiming(session);
    }

    public PartyScriptReader.ActionPair currentPlayback() {
        Option<SwitchingClock> clock = clockRef.asOptional();
        Option<PartySession> session = this.session.asOptional();
        // Both the clock and the session are held weakly, and if either is gone there is no
        // current playback.
        if (session.isEmpty() || clock.isEmpty()) {
            return null;
        }

        long now = clock.get().currentTime();
        int segmentIndex = timing.segmentIndex(now);
        // The script is read on every call, so a replaced script is used on the next lookup.
        PartyScriptReader scriptReader = new PartyScriptReader(session.get().getScript());
        return scriptReader.findActionAt(segmentIndex);
    }

    public Song currentSong() {
        PartyScriptReader.ActionPair nextAction = currentPlayback();

        if (nextAction != null) {
            // orNull turns an action without a song into null, the same result as having no
            // action.
            return nextAction.toMaybeSong().orNull();
        } else {
            return null;
        }
    }
}
