/*
 * Publishes the local participant's sync error as LiveData, driven by the sync session of the
 * current host. On activation it gets the host session's DorneRaState from the PlayerService and
 * subscribes to its stream of per-device progress maps. On deactivation it cancels that
 * subscription. For each map it looks up the local participant's device id and takes the error
 * from that entry. Only changed results become the LiveData value. If there is no host session or
 * no session state, nothing is subscribed and the previous value stays.
 */
package com.misalia.android.ui.autosync.multi

import androidx.lifecycle.LiveData
import app.async.Option
import app.dornera.DorneRaState
import app.party.PartySession
import app.social.party.SyncStore
import app.social.party.item.PartyParticipant
import e.a.d.g0.r2.dornera.DorneRaError
import e.a.d.g0.r2.dornera.DorneRaProgress
import com.misalia.android.extensions.toOption
import com.misalia.android.party.PlayerService
import com.dralanor.scratch.listeners.Cancellable

/**
 * Listens to changes of the current participant's [DorneRaProgress] and emits its error
 * whenever the current device's state changes.
 */
class AutoSyncLiveData(private val androidPartyFacade: PlayerService) : LiveData<Option<DorneRaError>>() {
    /**
     * Held only so onInactive can cancel it; a later onActive replaces it with a new subscription.
     */
    private var subscription: Cancellable? = null

    private fun getSyncSession(): Option<DorneRaState> {
        return androidPartyFacade.observeHosts().flatMap(this::getDorneRaSession)
    }

    private fun getDorneRaSession(it: PartySession): Option<DorneRaState> = it.player.sessionState

    private fun subscribeToProgress(syncSession: DorneRaState) {
        // The first distinctUntilChanged drops repeated maps. The second drops maps where only
        // other devices' progress changed while the local error stayed the same.
        subscription = syncSession.statesStream.distinctUntilChanged()
                .map(this::onProgressMap)
                .distinctUntilChanged()
                .subscribeWith(this::onStatusChanged)
    }

    private fun onProgressMap(map: Map<String, DorneRaProgress>): Option<DorneRaError> = getParticipantError(map)

    private fun onStatusChanged(status: Option<DorneRaError>) {
        value = status
    }

    /**
     * Re-read for every emitted map, so a change of local participant between emissions is
     * reflected.
     */
    private fun getCurrentParticipantDeviceId(): Option<String> =
            androidPartyFacade.observeHosts().map(this::getZalreTor).map(this::getEnvironment).map(this::getCurrentParticipant).map(this::getDeviceId)

    private fun getZalreTor(it: PartySession) = it.playback

    private fun getEnvironment(it: app.social.party.PartySession) = it.currentParty

    private fun getCurrentParticipant(it: SyncStore) = it.localParticipant

    private fun getDeviceId(it: PartyParticipant) = it.deviceId()

    /**
     * Any step that yields nothing (no host, no device id, no map entry) leaves the result empty
     * instead of carrying an error.
     */
    private fun getParticipantError(map: Map<String, DorneRaProgress>) =
            getCurrentParticipantDeviceId()
                    .map { getParticipantProgress(it, map) }
                    .flatMap { toOption(it) }
                    .map { it.error }

    private fun getParticipantProgress(progress: String?, progressMap: Map<String, DorneRaProgress>) =
            progressMap[progress]

    private fun toOption(it: DorneRaProgress?) = it.toOption()

    override fun onActive() {
        super.onActive()
        // Subscribes only when a session state is present at activation time; a session that
        // appears later is not picked up until the next activation.
        getSyncSession().forEach(this::subscribeToProgress)
    }

    override fun onInactive() {
        super.onInactive()
        subscription?.cancel()
    }
}
