/*
 * Checks whether the app holds the record-audio and camera permissions and publishes a signal when
 * permissions may have changed. Each check asks the platform again on every call, so no result is
 * cached. The change subject and its stream are created lazily by whichever of notifyChange or
 * onChange runs first, and both methods then share that same subject.
 */
package com.misalia.android.video.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import com.misalia.android.AmpApplication;

import app.async.Observable;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.party.video.MediaPermissions;

public class DevicePermissionMonitor implements MediaPermissions {

    private final Context context;
    private Subject<Unit> changeSubject;
    private Observable<Unit> changeStream;

    public DevicePermissionMonitor(final Context context) {
        this.context = context;
    }

    // Creates the change subject and its stream on first use
    private void initChanges() {
        if (changeSubject == null) {
            changeSubject = Observable.createBehaviorSubject();
            changeStream = Observable.fromSubject(changeSubject);
        }
    }

    @Override
    public boolean hasAudioPermission() {
        // Reads the application-wide context instead of the one given to the constructor, and
        // reports no permission while that context is null.
        Context context = AmpApplication.getContext();
        if(context == null) {
            return false;
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public boolean hasVideoPermission() {

        // Uses the context passed to the constructor, so the result depends on the context this
        // monitor was built with.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Callers invoke this after permissions may have changed, and each call emits one Unit to
     * subscribers of the stream returned by onChange.
     */
    public void notifyChange() {
        initChanges();
        changeSubject.onNext(Unit.INSTANCE);
    }

    @Override
    public Observable<Unit> onChange() {
        initChanges();
        return changeStream;
    }
}
