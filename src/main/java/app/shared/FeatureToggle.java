/*
 * Exposes one persisted flag that is read from and written to an AppFlagsStore held only weakly.
 * Each write is announced by emitting this toggle itself, so listeners re-read isEnabled.
 */
package app.shared;

import app.async.Observable;
import app.music.loader.WeakOptional;
import app.storage3.AppFlagsStore;

public class FeatureToggle {
    private final com.dralanor.scratch.listeners.ValueSubject<FeatureToggle> changes = new com.dralanor.scratch.listeners.ValueSubject<>(true);
    private final WeakOptional<AppFlagsStore> storeRef;

    public FeatureToggle(AppFlagsStore store) {
        this.storeRef = WeakOptional.of(store);
    }

    private void applyEnabled(boolean on, AppFlagsStore local) {
        local.setAutofollowEnabled(on);
        changes.onNext(this);
    }

    /**
     * Reports false once the store has been collected, whatever value was last written.
     */
    public boolean isEnabled() {
        return storeRef.asOptional()
                .map(AppFlagsStore::isAutofollowEnabled)
                .orElse(false);
    }

    public Observable<FeatureToggle> asObservable() {
        return Observable.fromFuture(changes);
    }

    public void setEnabled(boolean on) {
        // When the store is gone, both the write and the change notification are skipped.
        storeRef.asOptional().ifPresent(c -> {
            applyEnabled(on, c);
        });
    }

}
