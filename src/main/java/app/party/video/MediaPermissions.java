package app.party.video;

import app.async.Observable;
import app.async.Unit;

/**
 * The device's camera and microphone permissions, supplied by the platform. onChange emits after
 * either permission may have changed.
 */
public interface MediaPermissions {

    boolean hasAudioPermission();

    boolean hasVideoPermission();

    Observable<Unit> onChange();
}
