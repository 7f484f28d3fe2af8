package app.party.endpoint;

import app.async.Observable;
import app.social.party.item.UserProfile;
import reactive.stream.operator.Subject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Profile ids the user has blocked in this app run. Chat and stickers from a blocked profile are
 * hidden; every change is published as the new set.
 */
public class UserBlockingList {
    private final Set<String> blockedIds = new HashSet<>();
    private final Subject<Set<String>> blockChanges = Observable.createBehaviorSubject();

    public synchronized void block(String profileId) {
        if (profileId != null && blockedIds.add(profileId)) {
            publish();
        }
    }

    public synchronized void unblock(String profileId) {
        if (profileId != null && blockedIds.remove(profileId)) {
            publish();
        }
    }

    public synchronized boolean isBlockedId(String profileId) {
        return profileId != null && blockedIds.contains(profileId);
    }

    /**
     * A null profile, or one without a profile id, is never blocked.
     */
    public boolean isBlocked(UserProfile profile) {
        return profile != null && isBlockedId(profile.getProfileId());
    }

    public Observable<Set<String>> getBlockChanges() {
        return Observable.fromSubject(blockChanges);
    }

    private void publish() {
        blockChanges.onNext(Collections.unmodifiableSet(new HashSet<>(blockedIds)));
    }
}
