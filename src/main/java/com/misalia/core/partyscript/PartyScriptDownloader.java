/*
 * Polls the party script for the current party code and publishes each script whose etag differs
 * from the last one. start stores the code and calls refresh. refresh cancels the previous request
 * and its subscription, then sends a new request carrying the last known etag. Unless
 * manualRefresh is set, each finished request that was not cancelled triggers the next refresh, so
 * requests run back to back. An error other than the two transient codes instead publishes the
 * party end and stops polling, and cancel stops everything permanently.
 */
package com.misalia.core.partyscript;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.entity.StopCause;
import com.misalia.core.itchoperation.PartiesHttpService;
import com.misalia.core.utils.Refreshable;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.itch.core.ItchInject;
import com.dralanor.itch.core.ItchInjectable;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

@ItchInjectable
public class PartyScriptDownloader implements Refreshable, SCRATCHCancelable {
    public static final String LOG_TAG = "PartyScriptDownloader";
    @ItchInject PartiesHttpService httpService;
    /**
     * The current request, replaced on each refresh.
     */
    private SCRATCHOperation<PartyScript> partyScriptOperation;
    private String partyCode;

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private SCRATCHSubscriptionManager operationSubscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Set by cancel; it stops cancelLastOperation from replacing the cancelled per-request
     * manager.
     */
    private boolean cancelled;
    SCRATCHObservableImpl<PartyScript> partyScriptUpdated = new SCRATCHObservableImpl<>(true);
    SCRATCHObservableImpl<StopCause> partyEnded = new SCRATCHObservableImpl<>(true);
    /**
     * Last script published. Its etag is sent with the next request, and it is cleared when the
     * party ends.
     */
    PartyScript lastPartyScript;
    Boolean manualRefresh;
    /**
     * Takes the HTTP service from the injection scope; the other constructor accepts one directly.
     */
    public PartyScriptDownloader(Boolean manualRefresh) {
        CoreAmpScope.get().inject(this);
        setup(manualRefresh);
    }

    public PartyScriptDownloader(Boolean manualRefresh, PartiesHttpService httpService) {
        this.httpService = httpService;
        setup(manualRefresh);
    }

    private void setup(Boolean manualRefresh) {
        this.manualRefresh = manualRefresh;
    }

    public SCRATCHObservable<PartyScript> onPartyScriptUpdated() {
        return partyScriptUpdated;
    }

    public SCRATCHObservable<StopCause> onPartyEnded() {
        return partyEnded;
    }

    public void start(String partyCode){
        this.partyCode = partyCode;
        refresh();
    }

    @Override
    public void refresh() {
        // The previous request is cancelled and its subscriptions dropped before a new request is
        // created.
        cancelLastOperation();
        queueGetPartyScriptOperation();
    }

    private synchronized void cancelLastOperation() {
        if (partyScriptOperation != null) {
            partyScriptOperation.cleanupEventsAndCancel();
        }
        operationSubscriptionManager.cancel();
        // After cancel() the cancelled manager stays, so a later refresh is cancelled at once.
        if (!cancelled) {
            operationSubscriptionManager = new SCRATCHSubscriptionManager();
        }
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        subscriptionManager.cancel();
        operationSubscriptionManager.cancel();
    }

    private synchronized void queueGetPartyScriptOperation() {
        // When there is no previous script, or the party has ended, no etag is sent.
        final String lastTag = lastPartyScript != null ? lastPartyScript.etag() : null;
        partyScriptOperation = httpService.getPartyScript(partyCode, lastTag);

        // The request and its finish subscription share the per-request manager, which both
        // refresh and cancel cancel.
        operationSubscriptionManager.add(partyScriptOperation);

        operationSubscriptionManager.add(partyScriptOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<PartyScript>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<PartyScript> partyScriptSCRATCHOperationResult) {
                // With manualRefresh set, no follow-up request is made; the caller must call
                // refresh again.
                boolean continueRefresh = !manualRefresh;
                // A cancelled result publishes nothing and does not schedule another request.
                if (!partyScriptSCRATCHOperationResult.isCancelled()) {
                    if (partyScriptSCRATCHOperationResult.hasErrors()) {

                        SCRATCHOperationError error = partyScriptSCRATCHOperationResult.getErrors().size() > 0 ? partyScriptSCRATCHOperationResult.getErrors().get(0) : null;
                        // -1001 and 500 are treated as transient; any other error ends the party
                        if (error.getCode() != -1001 && error.getCode() != 500) {
                            SCRATCHLogger.v(LOG_TAG, "Party ended received, stop refreshing");
                            // With the script cleared, the next request sends no etag, and
                            // whatever script it returns is published as new.
                            lastPartyScript = null;
                            partyEnded.notifyEvent(StopCause.HOST_STOPPED_PLAYBACK);
                            continueRefresh = false;
                        }
                    } else {

                        PartyScript script = partyScriptSCRATCHOperationResult.getSuccessValue();
                        // An unchanged etag publishes nothing, but polling still continues.
                        if((lastPartyScript == null || !script.etag().equals(lastPartyScript.etag()))) {
                            SCRATCHLogger.v(LOG_TAG, "New party script received: " + script.etag());
                            lastPartyScript = script;
                            partyScriptUpdated.notifyEvent(lastPartyScript);
                        }
                    }
                    if(continueRefresh) {
                        refresh();
                    }
                }
            }
        }));
        // The callback is subscribed before the request starts, so its finish event is not missed.
        partyScriptOperation.start();
    }
}
