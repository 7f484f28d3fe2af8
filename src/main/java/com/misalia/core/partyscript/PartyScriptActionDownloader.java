/*
 * Keeps a disk cache of party script action files, filled ahead of the audio player's position,
 * with at most MAX_PARALLEL_DOWNLOAD requests running at once through the HTTP service. Each
 * action list from the observable given to the constructor is matched against three collections:
 * queued, in progress and completed. Actions count as the same when the subclass's URI for them is
 * equal. startNext then takes actions from the front of the queue, which is sorted by ampSequence.
 * Player positions from setOnPlayerPosition move a look-ahead window, drop actions already played
 * past, and end the pause that follows a failed download. Results are published through
 * onActionsReady (completed copy), pendingDownloads (queued copy) and downloads (in-progress map).
 */
package com.misalia.core.partyscript;

import com.misalia.core.player.AudioPlayerPosition;
import com.misalia.core.segment.FileDownloaderHttpService;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.storage.SaveCallback;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PartyScriptActionDownloader<T extends PartyScriptAction> implements SCRATCHCancelable {
    String LOG_TAG = "PartyScriptActionDownloader";
    /**
     * Once inProgressActions holds this many entries, getNextActionToDownload stops handing out
     * actions.
     */
    public static int MAX_PARALLEL_DOWNLOAD = 1;
    /**
     * After a failed or cancelled download, no new download starts until the player has moved this
     * far past its position at the time of the failure.
     */
    public static final int DEFAULT_AMP_SEQUENCE_PADDING_ON_ERROR = 172;
    /**
     * Means no pause is active; it is below the starting player position of 0, so the check in
     * getNextActionToDownload passes.
     */
    public static final int DEFAULT_RESET_AMP_SEQUENCE = -1;
    /**
     * Only actions whose ampSequence is below the player position plus this value are started.
     * With the player at 500, an action at 10499 starts and one at 10500 waits.
     */
    public static final int MAXIMUM_AMP_SEQUENCE_BUFFER = 10000;
    /**
     * Player position that must be passed before downloads resume; it is reset on every action
     * list update.
     */
    int nextAmpSequenceRetry = DEFAULT_RESET_AMP_SEQUENCE;
    /**
     * Last player position received; it stays 0 until the first position update.
     */
    private int ampSequence;
    protected FileDownloaderHttpService httpService;
    protected AmpDiskStorage diskStorage;
    SCRATCHObservableImpl<List<T>> onActionsReady;
    private SCRATCHObservableImpl<List<T>> pendingDownloads;
    private SCRATCHObservableImpl<Map<T, SCRATCHOperation<InputStream>>> downloads;
    /**
     * Actions saved to disk, in the order they finished.
     */
    List<T> completedActions = new ArrayList<>();
    /**
     * Waiting actions, kept sorted by ascending ampSequence by queueItem.
     */
    private List<T> queuedActions = new ArrayList<>();
    /**
     * Each action whose request has been created, mapped to that operation;
     * getNextActionToDownload adds the entry before the operation is started.
     */
    private Map<T, SCRATCHOperation<InputStream>> inProgressActions = new HashMap<>();
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public PartyScriptActionDownloader(FileDownloaderHttpService httpService,
                                       AmpDiskStorage diskStorage,
                                       SCRATCHObservable<List<T>> actionsUpdated) {
        onActionsReady = new SCRATCHObservableImpl<>(true);
        pendingDownloads = new SCRATCHObservableImpl<>(true);
        downloads = new SCRATCHObservableImpl<>(true);
        this.httpService = httpService;
        this.diskStorage = diskStorage;
        // Replaces the default tag with the name of the concrete subclass.
        LOG_TAG = getClass().getName();
        register(actionsUpdated);
    }

    private void register(SCRATCHObservable<List<T>> actionsUpdated) {
        subscriptionManager.add(actionsUpdated.subscribe(new SCRATCHObservable.Callback<List<T>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final List<T> partyScriptActions) {
                // A new action list ends any pause after a failure, so downloads restart at once
                // instead of waiting for the player to move.
                nextAmpSequenceRetry = DEFAULT_RESET_AMP_SEQUENCE;
                PartyScriptActionDownloader.this.onActionsUpdated(partyScriptActions);
            }
        }));
    }

    public SCRATCHObservable<List<T>> onActionsReady() {
        return onActionsReady;
    }

    public SCRATCHObservable<List<T>> pendingDownloads() {
        return pendingDownloads;
    }

    public SCRATCHObservable<Map<T, SCRATCHOperation<InputStream>>> downloads() {
        return downloads;
    }


    /**
     * The order of steps matters. First, new action objects replace old ones with the same URI,
     * keeping their positions, and in-progress entries keep their operation. Next, entries missing
     * from the new list are dropped. Only then are the remaining actions queued, and queueItem
     * skips any whose URI is already in one of the three collections.
     */
    private void updateListOfItemToDownload(List<T> actionList) {
        for (PartyScriptAction action : actionList) {
            replaceItemInActualList((T) action);
        }
        removeMissingActions(actionList);

        for (PartyScriptAction action : actionList) {
            queueItem((T) action);
        }

        logQueues("updateListOfItemToDownload");
        startNext();
    }


    /**
     * Loops as long as getNextActionToDownload hands out an action. With a limit of one, a started
     * download fills the slot and ends the loop. A cache hit frees the slot through completeItem,
     * and an outdated action frees it through removeAction, so the next queued action is tried.
     * The queue is published once, at the end.
     */
    private void startNext() {
        PartyScriptAction nextActionToDownload = getNextActionToDownload();
        while (nextActionToDownload != null) {
            // An action is kept while its last frame has not been played. An action at 100 with 50
            // frames is kept while the player is at 150 or below, and dropped at 151.
            if ((nextActionToDownload.frameCount() + nextActionToDownload.ampSequence()) >= ampSequence) {
                // A file already on disk is marked complete without being fetched, even though
                // getNextActionToDownload has already created a request for it.
                if (hasActionInCache((T) nextActionToDownload)) {
                    SCRATCHLogger.d(LOG_TAG, "File already on disk, skipping download: " + uriForAction((T) nextActionToDownload) + "(" + nextActionToDownload.ampSequence() + ")");
                    completeItem((T) nextActionToDownload);
                    onActionsReady.notifyEvent(new ArrayList<>(completedActions));
                } else {
                    downloadAction((T) nextActionToDownload);
                }
            } else {
                SCRATCHLogger.d(LOG_TAG,  "Removing outdated item" + uriForAction((T) nextActionToDownload) + "(" + nextActionToDownload.ampSequence() + ")");
                removeAction((T) nextActionToDownload);
            }
            logQueues("startNext");
            nextActionToDownload = getNextActionToDownload();
        }
        pendingDownloads.notifyEvent(new ArrayList<>(queuedActions));
    }

    /**
     * Takes the action out of the queue and out of inProgressActions, cancelling its operation
     * when one exists.
     */
    private void removeAction(T action) {
        synchronized (this) {
            queuedActions.remove(action);
            stopDownloadOperation(action);
        }
    }

    /**
     * The operation was created by getNextActionToDownload. Here it gets a one-time finish
     * subscription before it starts, so its result reaches onDownloadCompleted. If the entry is no
     * longer in inProgressActions, the method moves on to the next queued action.
     */
    private void downloadAction(final T action) {
        final SCRATCHOperation<InputStream> operation = inProgressActions.get(action);

        if (operation != null) {
            operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<InputStream>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<InputStream> result) {
                    onDownloadCompleted(result, token, action);
                }
            });
            SCRATCHLogger.d(LOG_TAG, "Download started: " + uriForAction(action) + "(" + action.ampSequence() + ")");
            operation.start();
            // Publishes the live map, not a copy.
            downloads.notifyEvent(inProgressActions);
        } else {
            startNext();
        }
    }


    /**
     * Checks the cache by opening the stored file and closing it straight away; only whether load
     * returned a stream matters.
     */
    private boolean hasActionInCache(T action) {
        boolean hasActionOnDisk;
        String actionOnDiskKey = storageKey(action);
        InputStream streamFromDisk = diskStorage.load(actionOnDiskKey);
        hasActionOnDisk = streamFromDisk != null;
        if (hasActionOnDisk) {
            try {
                streamFromDisk.close();
            } catch (IOException e) {
                //ignored
            }
        }
        return hasActionOnDisk;
    }

    /**
     * Returns null, leaving the queue untouched, in any of these cases: the parallel limit is
     * reached, the queue is empty, the front action is outside the look-ahead window, a pause is
     * active, or the front action is already in progress. Only the front action is considered.
     * Otherwise the method creates its request, records it as in progress and removes it from the
     * queue, all under the lock.
     */
    private synchronized T getNextActionToDownload() {
        if (inProgressActions.size() >= MAX_PARALLEL_DOWNLOAD || queuedActions.size() <= 0){
            return null;
        }
        PartyScriptAction queuedAction = queuedActions.get(0);
        if (queuedAction.ampSequence() >= ampSequence + MAXIMUM_AMP_SEQUENCE_BUFFER || ampSequence <= nextAmpSequenceRetry || inProgressActions.containsKey(queuedAction)) {
            return null;
        }
        inProgressActions.put((T) queuedAction, httpService.getStream(uriForAction((T) queuedAction)));
        queuedActions.remove(queuedAction);
        return (T) queuedAction;
    }

    /**
     * Writes the stream to disk under the storage key. Only when the save callback completes is
     * the stream closed and the action marked complete and published. Until then the action is in
     * none of the three collections.
     */
    private void markItemAsDownloaded(final T action, final InputStream stream) {
        SCRATCHLogger.d(LOG_TAG, "Download ended: " + uriForAction(action) + "(" + action.ampSequence() + ")");
        diskStorage.save(stream, storageKey(action), new SaveCallback() {
            @Override
            public void completed(String key) {
                SCRATCHLogger.d(LOG_TAG, "File saved: " + uriForAction(action) + "(" + action.ampSequence() + ")");
                try {
                    stream.close();
                } catch (IOException e) {
                    //ignored
                }

                completeItem(action);
                onActionsReady.notifyEvent(new ArrayList<>(completedActions));
            }
        });
    }

    /**
     * Each call adds one more subscription. Every position update stores the new ampSequence and
     * runs startNext.
     */
    public void setOnPlayerPosition(SCRATCHObservable<AudioPlayerPosition> audioPlayerPositionUpdated) {
        subscriptionManager.add(audioPlayerPositionUpdated.subscribe(new SCRATCHObservable.Callback<AudioPlayerPosition>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, AudioPlayerPosition audioPlayerPosition) {
                onAudioPlayerPosition(audioPlayerPosition);
            }
        }));
    }

    /**
     * Publishes the completed list and the in-progress map after every update, even when nothing
     * changed.
     */
    final void onActionsUpdated(final List<T> partyScriptActions) {
        updateListOfItemToDownload(partyScriptActions);
        onActionsReady.notifyEvent(new ArrayList<>(completedActions));
        downloads.notifyEvent(inProgressActions);
    }

    /**
     * Looks up the finished action by URI, because an update may have replaced the map key with a
     * new object that has the same URI. On error or cancel, the action is queued again and
     * downloads pause. For example, with the player at 1000 the pause lasts until 1172, so nothing
     * starts until the player reaches 1173. A cancelled result does not call startNext.
     */
    final void onDownloadCompleted(SCRATCHOperationResult<InputStream> result, SCRATCHObservable.Token token, T action) {
        T downloadingItem;
        synchronized (this) {
            downloadingItem = findItemInList(getInProgressActions(), action);
            if (downloadingItem != null) {
                inProgressActions.remove(downloadingItem);
            }
        }
        if (downloadingItem != null) {
            if (result.hasErrors() || result.isCancelled()) {
                queueItem(0, downloadingItem);
                nextAmpSequenceRetry = ampSequence + DEFAULT_AMP_SEQUENCE_PADDING_ON_ERROR;
            } else {
                markItemAsDownloaded(downloadingItem, result.getSuccessValue());
            }
        }
        downloads.notifyEvent(inProgressActions);
        if (!result.isCancelled()) {
            startNext();
        }
    }

    /**
     * A new position can widen the look-ahead window and end a pause, so startNext runs on every
     * update.
     */
    final void onAudioPlayerPosition(AudioPlayerPosition audioPlayerPosition) {
        ampSequence = audioPlayerPosition.ampSequence();

        startNext();
    }

    /**
     * Turns the URI into a flat key; for example, "a/b/c" becomes "a-b-c".
     */
    protected String storageKey(T action) {
        return uriForAction(action).replace("/", "-");
    }

    protected abstract String uriForAction(T action);


    /**
     * Reads a cached file by its storage key and returns null when it is not on disk.
     */
    protected InputStream getStream(T action) {
        String key = storageKey(action);
        InputStream streamFromDisk = diskStorage.load(key);
        if (streamFromDisk != null) {
            SCRATCHLogger.d(LOG_TAG, "File loaded: " + key + "(" + action.ampSequence() + ")");
        } else {
            SCRATCHLogger.d(LOG_TAG, "Unable to load file from disk: " + key + "(" + action.ampSequence() + ")");
        }
        return streamFromDisk;
    }

    private void logQueues(String event) {
        SCRATCHLogger.d(LOG_TAG, "Queued: " + queuedActions.size() + " InProgress: " + inProgressActions.size() + " Completed: " + completedActions.size() + " (" + event + ")");
    }

    /**
     * Stops listening to action lists and player positions, and cancels each in-progress
     * operation. The collections themselves are left unchanged.
     */
    @Override
    public void cancel() {
        subscriptionManager.cancel();
        for (SCRATCHCancelable operation : inProgressActions.values()) {
            operation.cancel();
        }
    }

    private void queueItem(T action) {
        queueItem(queuedActions.size(), action);
    }

    /**
     * Ignores an action with no URI, or one whose URI is already queued, in progress or completed.
     * The index is clamped to the queue size. Because the sort by ampSequence is stable, the index
     * only sets the order among actions with equal ampSequence, so index 0 puts a queued-again
     * action ahead of those ties.
     */
    private synchronized void queueItem(int index, T action) {
        if (uriForAction(action) != null && !itemIsInList(getInProgressActions(), action) && !itemIsInList(completedActions, action) && !itemIsInList(queuedActions, action)) {
            index = index >= queuedActions.size() ? queuedActions.size() : index;
            queuedActions.add(index, action);
            Collections.sort(queuedActions, new Comparator<PartyScriptAction>() {
                @Override
                public int compare(PartyScriptAction o1, PartyScriptAction o2) {
                    return o1.ampSequence() - o2.ampSequence();
                }
            });
        }
    }

    /**
     * Calling this twice has no further effect. The action leaves the queue (matched by equals)
     * and the in-progress map (matched by URI), and is added to completed only if no completed
     * action has the same URI.
     */
    synchronized final void completeItem(T action) {
        queuedActions.remove(action);
        PartyScriptAction inProgressItem = findItemInList(getInProgressActions(), action);
        if (inProgressItem != null) {
            inProgressActions.remove(inProgressItem);
        }
        if (findItemInList(completedActions, action) == null) {
            completedActions.add(action);
        }
    }

    /**
     * Returns a copy of the keys, so callers can iterate or change it without touching the map.
     */
    private ArrayList<T> getInProgressActions() {
        return new ArrayList<>(inProgressActions.keySet());
    }

    /**
     * Completed actions missing from the new list are also deleted from disk, and in-progress ones
     * have their operations cancelled.
     */
    private void removeMissingActions(List<T> list) {
        synchronized (this) {
            removeActionsFromDisk(removeMissingActionInList(list, completedActions));
            removeMissingActionInList(list, queuedActions);

            cancelInvalidDownloadOperation(list);
        }
    }

    private void removeActionsFromDisk(List<T> actionHandled) {
        for (T action : actionHandled) {
            diskStorage.remove(storageKey(action));
        }
    }

    private void cancelInvalidDownloadOperation(List<T> list) {
        if (inProgressActions.size() > 0) {
            // Removing entries from this copy does not change the map; the map entries are removed
            // by stopDownloadOperation.
            List<T> actionsHandled = removeMissingActionInList(list, getInProgressActions());
            for (T action : actionsHandled) {
                stopDownloadOperation(action);
            }
        }
    }

    private void stopDownloadOperation(T action) {
        SCRATCHOperation<InputStream> operation = inProgressActions.get(action);
        if (operation != null) {
            operation.cleanupEventsAndCancel();
        }
        inProgressActions.remove(action);
    }

    /**
     * Removes from actionsToClean each action whose URI is absent from list, and returns the
     * actions it removed.
     */
    private List<T> removeMissingActionInList(List<T> list, List<T> actionsToClean) {
        ArrayList<T> actionsHandled = new ArrayList<>();
        for (T action : actionsToClean) {
            if (!itemIsInList(list, action)) {
                actionsHandled.add(action);
            }
        }
        actionsToClean.removeAll(actionsHandled);
        return actionsHandled;
    }
    private boolean itemIsInList(List<T> list, T action) {
        return findItemInList(list, action) != null;
    }

    /**
     * Returns the first entry in list whose URI equals that of action, or null if there is none.
     */
    private T findItemInList(List<T> list, T action) {
        for (PartyScriptAction listAction : list) {
            if (uriForAction(action).equals(uriForAction((T) listAction))) {
                return (T) listAction;
            }
        }

        return null;
    }

    private void replaceItemInActualList(T action){
        synchronized (this) {
            replaceItemInList(queuedActions, action);
            replaceInProgressItems(action);
            replaceItemInList(completedActions, action);
        }
    }

    /**
     * Moves the running operation to the new action object as its map key. The break is needed
     * because continuing to iterate the key set after changing the map would throw
     * ConcurrentModificationException.
     */
    private void replaceInProgressItems(T action){
        for (T inProgressAction : inProgressActions.keySet()) {
            if (uriForAction(inProgressAction).equals(uriForAction(action))) {
                SCRATCHOperation<InputStream> operation = inProgressActions.get(inProgressAction);
                inProgressActions.remove(inProgressAction);
                inProgressActions.put(action, operation);
                break;
            }
        }

    }

    /**
     * Replaces the first entry with the same URI, keeping its index. The break matters because the
     * list was changed inside the for-each loop.
     */
    private void replaceItemInList(List<T> list, T action) {
        for (T listAction : list) {
            if (uriForAction(listAction).equals(uriForAction(action))) {
                int index = list.indexOf(listAction);
                list.remove(listAction);
                list.add(index, action);
                break;
            }
        }
    }
}
