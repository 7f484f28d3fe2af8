/*
 * Returns a MusicServiceUser for a given music service type.
 */
package app.timesync.settings;

import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;

public interface MusicServiceUserProvider {
    MusicServiceUser getUser(MusicService.Type type);
}
