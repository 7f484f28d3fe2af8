/*
 * Adapts a queue item and a sequence number to the party script song info interface. Most values
 * are read through from the item's song on each call; only the sequence, the queue key, the fixed
 * SONGINFO type and the derived frame count come from elsewhere.
 */
package app.party;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;

import app.social.party.item.QueueItem;

public class SongInfoAction implements PartyScriptSongInfoAction {

    private final QueueItem queueItem;
    private final int sequence;

    public SongInfoAction(QueueItem queueItem,
                          int sequence) {
        this.queueItem = queueItem;
        this.sequence = sequence;
    }

    public Song getSong() {
        // Fetched from the queue item on every call, so each getter sees whatever song the item
        // returns at that moment.
        return queueItem.getSong();
    }

    @Override
    public String albumName() {
        return getSong().albumName();
    }

    @Override
    public int ampSequence() {
        return this.sequence;
    }

    @Override
    public String artistName() {
        return getSong().artistName();
    }

    @Override
    public String coverURL() {
        return getSong().coverUrl();
    }

    @Override
    public int duration() {
        return getSong().duration();
    }

    @Override
    public String externalUrl() {
        return getSong().externalUrl();
    }

    @Override
    public int frameCount() {
        // Duration times the constant, truncated toward zero by the int cast: a duration of 200
        // gives 4643.99, which becomes 4643.
        return (int)((float) duration() * 23.219954F);
    }

    @Override
    public String lyricsURL() {
        return getSong().lyricsUrl();
    }

    @Override
    public String musicResultGroupId() {
        return getSong().musicResultGroupId();
    }

    @Override
    public MusicService.Type musicService() {
        return getSong().musicServiceType();
    }

    @Override
    public String queueId() {
        // The id comes from the queue item's key, not from the song.
        return queueItem.key();
    }

    @Override
    public ServicePlan servicePlan() {
        return getSong().servicePlan();
    }

    @Override
    public String songId() {
        return getSong().id();
    }

    @Override
    public String songName() {
        return getSong().title();
    }

    @Override
    public PartyScriptAction.Type type() {
        return PartyScriptAction.Type.SONGINFO;
    }

    @Override
    public String videoURL() {
        return getSong().videoUrl();
    }
}
