/*
 * Decides whether a music service type is linked by asking the user provider for a user with a
 * non-empty token. Link and unlink calls only emit a change signal, since the linked state itself
 * lives in the provider.
 */
package app.routes;

import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import app.async.Unit;
import app.music.loader.TextUtils;
import app.shared.ScopedValue;
import app.timesync.settings.MusicServiceUserProvider;

public class MusicServiceState {
    private final ValueSubject<Unit> changes = new ScopedValue<>(true);
    private final MusicServiceUserProvider links;

    public MusicServiceState(final MusicServiceUserProvider links) {
        this.links = links;
    }

    public boolean isLinked(final MusicService.Type type) {
        final MusicServiceUser user = links.getUser(type);
        // A missing user or a null or empty token both count as unlinked.
        return user != null && !TextUtils.isNullOrEmpty(user.token());
    }

    /**
     * The type argument is unused here and unlink behaves the same, so observers must re-query
     * isLinked for each type they care about.
     */
    public void onLinked(final MusicService.Type type) {
        changes.onNext(Unit.INSTANCE);
    }

    public void onUnlinked(final MusicService.Type type) {
        changes.onNext(Unit.INSTANCE);
    }

    public Observable<Unit> observe() {
        return changes;
    }
}
