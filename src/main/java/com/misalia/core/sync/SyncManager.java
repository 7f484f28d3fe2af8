package com.misalia.core.sync;

import com.misalia.core.CoreConst;
import com.misalia.core.itchoperation.PartiesHttpService;
import com.misalia.shared.model.SyncInfo;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

/**
 * Asks the party host for a sync session and runs the syncing strategy for it. The strategy's
 * offsets and sync events are passed on as they are.
 */
public class SyncManager implements SyncEvents, SyncControls {

    /**
     * Length of one beep within a tempo.
     */
    public static final int TEMPO_LENGTH_MS = 100;

    private final SyncingStrategy syncingStrategy;
    private final PartiesHttpService httpService;
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private Status status;
    private SCRATCHOperation<SyncInfo> pendingStart;

    public SyncManager(SyncingStrategy syncingStrategy, PartiesHttpService httpService) {
        this.syncingStrategy = syncingStrategy;
        this.httpService = httpService;
    }

    @Override
    public SCRATCHObservable<Long> onTempoOffset() {
        return syncingStrategy.onTempoOffset();
    }

    @Override
    public SCRATCHObservable<Boolean> onDeviceSync() {
        return syncingStrategy.onDeviceSync();
    }

    /**
     * A session the host queues is not run; startSync is to be called again later.
     */
    @Override
    public void startSync(String partyCode) {
        final SCRATCHOperation<SyncInfo> operation = httpService.startSync(partyCode);
        pendingStart = operation;
        subscriptionManager.add(operation);
        subscriptionManager.add(operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<SyncInfo>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<SyncInfo> result) {
                if (result.isSuccess() && operation == pendingStart) {
                    status = new Status(result.getSuccessValue());
                    if (status.isStarted()) {
                        syncingStrategy.startSync(CoreConst.TEMPO_GAP_MS, TEMPO_LENGTH_MS, status);
                    }
                }
            }
        }));
        operation.start();
    }

    /**
     * The strategy stops at once; the host is told afterwards.
     */
    @Override
    public void stopSync(String partyCode) {
        pendingStart = null;
        if (status != null) {
            syncingStrategy.stopSync(status);
            status = null;
        }
        final SCRATCHOperation<SyncInfo> operation = httpService.stopSync(partyCode);
        subscriptionManager.add(operation);
        operation.start();
    }

    @Override
    public void startSponsoring(int deviceLatencyMs) {
        syncingStrategy.startSponsoring(deviceLatencyMs);
    }

    @Override
    public void stopSponsoring() {
        syncingStrategy.stopSponsoring();
    }
}
