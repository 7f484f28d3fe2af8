/*
 * Uploads the latest party script to the party's script path, one upload at a time. It subscribes
 * to the script source on construction. Each non-null script replaces whatever was waiting and
 * starts at once if nothing is uploading; otherwise advanceQueue picks it up when the current
 * upload reports back. A null script instead calls loadFile on the script path. Queue changes
 * happen under this object's monitor.
 */
package app.party.upload;

import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;

import app.async.Future;
import app.async.Unit;
import app.storage3.PersistedFileStore;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class PartyScriptUploadManager implements Cancellable {
    private final PersistedFileStore httpClient;
    private final String partyId;
    /**
     * Holds at most one script, because enqueueScript clears it before adding.
     */
    private final List<PartyScript> pendingScripts = new ArrayList<>();
    private PartyScript currentScript;

    private Observable<PartyScript> scriptSource;
    private Cancellable scriptSubscription;

    public PartyScriptUploadManager(Observable<PartyScript> scriptSource, String partyId, PersistedFileStore httpClient) {
        this.httpClient = httpClient;
        this.partyId = partyId;
        this.scriptSource = scriptSource;
        subscribeToScripts();
    }

    private synchronized void subscribeToScripts() {
        if (scriptSubscription == null) {
            scriptSubscription = scriptSource.subscribe(this::onScriptReceived);
        }
    }

    private synchronized void advanceQueue() {
        if (currentScript != null) {
            // When enqueueScript has already cleared the list this remove does nothing, so the
            // newest script survives.
            pendingScripts.remove(currentScript);
            currentScript = null;
        }
        if (pendingScripts.size() > 0) {
            beginUpload(pendingScripts.get(0));
        }
    }

    private void beginUpload(final PartyScript script) {
        currentScript = script;
        uploadScript(script);
    }

    private void uploadScript(final PartyScript script) {
        // Skips the upload if another script has become current in the meantime.
        if (currentScript == null || !currentScript.equals(script)) {
            return;
        }
        Observable<Boolean> uploadObservable;
        try {
            uploadObservable = uploadScriptData(PartyScriptMapper.fromObject(script), getScriptPath());
        } catch (ConcurrentModificationException e) {
            // After every attempt has failed, the script is dropped and the slot freed before
            // rethrowing, so a later script can still start.
            pendingScripts.remove(script);
            currentScript = null;
            throw e;
        }
        if (uploadObservable != null) {
            // Only the first result counts, and success and failure alike advance the queue.
            uploadObservable.single().subscribe(this::onScriptUploaded);
        }
    }

    private Future<Unit> deleteScript() {
        // The callback's value is discarded and mapped to Unit.
        return Future.fromCallback(httpClient.loadFile(getScriptPath())).map($ -> Unit.INSTANCE);
    }

    private synchronized void enqueueScript(final PartyScript script) {
        pendingScripts.clear();
        pendingScripts.add(script);
        // If an upload is running, the new script waits until that upload reports back.
        if (currentScript == null) {
            advanceQueue();
        }
    }

    private synchronized void reset() {
        if (scriptSubscription != null) {
            scriptSubscription.cancel();
            scriptSubscription = null;
        }
        currentScript = null;
        pendingScripts.clear();
    }

    private void onScriptReceived(Observable.Subscription subscription, PartyScript script) {
        if (script != null) {
            enqueueScript(script);
        } else {
            deleteScript();
        }
    }

    private void onScriptUploaded(Observable.Subscription subscription, Boolean success) {
        advanceQueue();
    }

    private Observable<Boolean> uploadScriptData(JsonObject payload, String path) {
        return uploadWithRetry(payload, path, 0);
    }

    private Observable<Boolean> uploadWithRetry(final JsonObject payload, final String path, final int retryIndex) {
        try {
            return httpClient.saveFromStorage(payload, path);
        } catch (final ConcurrentModificationException e) {
            Logger.debug("PartyScriptUploadManager", "Handling a ConcurrentModificationException with retry " + retryIndex, e);
            // Indexes 0, 1 and 2 make three attempts in all, and the third failure is rethrown.
            if (retryIndex >= 2) {
                throw e;
            }
            return uploadWithRetry(payload, path, retryIndex + 1);
        }
    }

    String getScriptPath() {
        return "parties/" + this.partyId + "/script";
    }

    /**
     * Subscribes again only after reset has cleared the old subscription; otherwise it does
     * nothing.
     */
    public void resubscribe() {
        subscribeToScripts();
    }

    public Future<Unit> stopAndDelete() {
        reset();
        return deleteScript();
    }

    @Override
    public void cancel() {
        reset();
        // Unlike stopAndDelete, this discards the deletion's Future.
        deleteScript();
    }
}
