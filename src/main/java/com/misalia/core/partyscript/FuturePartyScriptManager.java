/*
 * Splits each PartyScript pushed by an observable into song info, segment and player action lists
 * and publishes each on its own observable, in that order. Only actions that have not ended are
 * kept, meaning their ampSequence plus frameCount is at least the last ampSequence from the
 * position observable. Position events only update that threshold, and the lists are rebuilt only
 * when a new script arrives. One subscription manager holds the script and position subscriptions,
 * and cancel ends them together.
 */
package com.misalia.core.partyscript;

import com.misalia.core.player.AudioPlayerPosition;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptAction;
import com.misalia.shared.model.script.PartyScriptPart;
import com.misalia.shared.model.script.PartyScriptPlayerAction;
import com.misalia.shared.model.script.PartyScriptPlayerActionImpl;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.model.script.PartyScriptSegmentActionImpl;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.misalia.shared.model.script.PartyScriptSongInfoActionImpl;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class FuturePartyScriptManager implements PartyScriptManager, SCRATCHCancelable {

    /**
     * Holds the script subscription from the constructor and every position subscription, so that
     * cancel stops all of them.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    // Observables
    SCRATCHObservableImpl<List<PartyScriptSegmentAction>> onSegmentActionsChanged =
            new SCRATCHObservableImpl<>(true);
    SCRATCHObservableImpl<List<PartyScriptSongInfoAction>> onSongInfoActionsChanged =
            new SCRATCHObservableImpl<>(true);
    SCRATCHObservableImpl<List<PartyScriptPlayerAction>> onPlayerActionsChanged =
            new SCRATCHObservableImpl<>(true);
    /**
     * Last reported player position. It starts at 0, so before any position event every action
     * ending at 0 or later is kept.
     */
    int ampSequence = 0;

    public FuturePartyScriptManager(SCRATCHObservable<PartyScript> partyScript) {
        register(partyScript);
    }

    private void register(SCRATCHObservable<PartyScript> partyScript) {
        this.subscriptionManager.add(partyScript.subscribe(
                new SCRATCHObservable.Callback<PartyScript>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, PartyScript data) {

                        onSongInfoActionsChanged.notifyEvent(
                                filterAction(PartyScriptSongInfoActionImpl.class, data, PartyScriptSongInfoAction.class)
                        );
                        onSegmentActionsChanged.notifyEvent(
                                filterAction(PartyScriptSegmentActionImpl.class, data, PartyScriptSegmentAction.class)
                        );
                        onPlayerActionsChanged.notifyEvent(
                                filterAction(PartyScriptPlayerActionImpl.class, data, PartyScriptPlayerAction.class)
                        );
                    }
                })
        );
    }

    /**
     * Each call adds a subscription without removing an earlier one, and any of them can overwrite
     * ampSequence.
     */
    public void setPositionObservable(SCRATCHObservable<AudioPlayerPosition> positionSCRATCHObservable) {
        this.subscriptionManager.add(positionSCRATCHObservable.subscribe(
                new SCRATCHObservable.Callback<AudioPlayerPosition>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, AudioPlayerPosition data) {
                        ampSequence = data.ampSequence();
                    }
                }));
    }

    @Override
    public SCRATCHObservable<List<PartyScriptSegmentAction>> onSegmentActionsChanged() {
        return onSegmentActionsChanged;
    }

    @Override
    public SCRATCHObservable<List<PartyScriptSongInfoAction>> onSongInfoActionsChanged() {
        return onSongInfoActionsChanged;
    }

    @Override
    public SCRATCHObservable<List<PartyScriptPlayerAction>> onPlayerActionsChanged() {
        return onPlayerActionsChanged;
    }

    /**
     * Keeps actions from every part whose runtime class is exactly tClass, so subclasses are left
     * out. The cast to V holds only when tClass implements vClass, as each call in register
     * arranges. Example: with ampSequence at 120, an action at 100 with frameCount 20 ends at 120
     * and is kept, while frameCount 19 ends at 119 and is dropped. A script with no matching
     * actions still publishes an empty list.
     */
    final <T, V> List<V> filterAction(Class<T> tClass, PartyScript data, Class<V> vClass) {
        List<V> segmentActions = new ArrayList<>();

        for (PartyScriptPart part : data.parts()) {
            for (PartyScriptAction partyScriptAction : part.actions()) {
                if (
                        partyScriptAction.getClass() == tClass
                                && (partyScriptAction.ampSequence() + partyScriptAction.frameCount()) >= ampSequence
                        ) {
                    segmentActions.add((V) partyScriptAction);
                }
            }
        }

        return segmentActions;
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}
