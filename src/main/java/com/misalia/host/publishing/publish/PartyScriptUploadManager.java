/*
 * Mirrors the latest party script to online storage at "parties/<code>/script", driven by a
 * subscribed observable. A non-null event replaces any pending script and a null event deletes the
 * remote one. Only one upload runs at a time, and the save's completion event triggers the next
 * queued script. A save that hits ConcurrentModificationException is retried, and cancel stops
 * listening and deletes the remote script.
 */
package com.misalia.host.publishing.publish;

import com.misalia.host.party.Party;
import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class PartyScriptUploadManager implements SCRATCHCancelable {
    private static final String LOG_TAG = "PartyScriptUploadManager";
    /**
     * Counts retries after the first attempt: retry values 0, 1 and 2 give three save attempts in
     * total before the exception propagates.
     */
    private static final int MAX_RETRY = 2;

    private final AmpOnlineStorage onlineStorage;

    private List<PartyScript> uploadQueue = new ArrayList<>();
    /**
     * Non-null while an upload is in flight; new scripts only start an upload when this is null.
     */
    private PartyScript currentUploadedPartyScript;

    private Party party;

    private SCRATCHSubscriptionManager subscriptionManager;

    public PartyScriptUploadManager(final SCRATCHObservable<PartyScript> partyScriptObservable,
            Party party, AmpOnlineStorage onlineStorage) {
        this.onlineStorage = onlineStorage;
        this.party = party;
        register(partyScriptObservable);
    }

    private void register(final SCRATCHObservable<PartyScript> partyScriptObservable) {
        subscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.add(partyScriptObservable.subscribe(new SCRATCHObservable.Callback<PartyScript>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PartyScript event) {
                if (event != null) {
                    addPartyScriptToQueue(event);
                } else {
                    deletePartyScript();
                }
            }
        }));
    }

    final void addPartyScriptToQueue(PartyScript partyScript) {
        synchronized (this) {
            // Clearing first keeps at most one pending script, so only the newest event is
            // uploaded once the current upload finishes.
            uploadQueue.clear();
            uploadQueue.add(partyScript);
        }
        if (currentUploadedPartyScript == null) {
            requestNextPartyScriptUpload();
        }
    }

    final void requestNextPartyScriptUpload() {
        if (currentUploadedPartyScript != null) {
            // If the queued script equals the one just uploaded, it is removed here and not sent
            // again.
            uploadQueue.remove(currentUploadedPartyScript);
            currentUploadedPartyScript = null;
        }
        if (uploadQueue.size() > 0) {
            requestPartyScriptUpload(uploadQueue.get(0));
        }
    }

    private void requestPartyScriptUpload(PartyScript partyScript) {
        currentUploadedPartyScript = partyScript;
        uploadPartyScript(currentUploadedPartyScript);
    }

    private void uploadPartyScript(final PartyScript partyScript) {
        // Uploads only the script marked as current, so a call for any other script does nothing.
        if (currentUploadedPartyScript != null && currentUploadedPartyScript.equals(partyScript)) {
            SCRATCHObservable<Boolean> uploadObservable;
            try {
                uploadObservable = onlineSaveJsonNode(
                        PartyScriptMapper.fromObject(partyScript), partyScriptOnlinePath());
            } catch (ConcurrentModificationException e) {
                // Drops the failed script and clears the in-flight marker before rethrowing, so
                // the next incoming script can start a fresh upload.
                uploadQueue.remove(partyScript);
                currentUploadedPartyScript = null;
                throw e;
            }
            if (uploadObservable != null) {
                uploadObservable.subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, Boolean event) {
                        requestNextPartyScriptUpload();
                    }
                });
            }
        }
    }

    private SCRATCHObservable<Boolean> onlineSaveJsonNode(JsonObject jsonNode, String path) {
        return onlineSaveJsonNode(jsonNode, path, 0);
    }

    private SCRATCHObservable<Boolean> onlineSaveJsonNode(JsonObject jsonNode, String path, int retry) {
        try {
            return onlineStorage.saveJsonNode(jsonNode, path);
        } catch (ConcurrentModificationException e) {
            SCRATCHLogger.d(LOG_TAG, "Handling a ConcurrentModificationException with retry " + retry, e);
            if (retry < MAX_RETRY) {
                return onlineSaveJsonNode(jsonNode, path, retry + 1);
            } else {
                throw e;
            }
        }
    }

    final void deletePartyScript() {
        onlineStorage.deleteResource(partyScriptOnlinePath());
    }
    
    public String partyScriptOnlinePath() {
        return "parties/" + party.partyInfo().code() + "/script";
    }

    @Override
    public void cancel() {
        // Clears local state and swaps in a fresh subscription manager, so the manager stays
        // usable after cancel, then removes the published script.
        currentUploadedPartyScript = null;
        uploadQueue.clear();
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        deletePartyScript();
    }
}
