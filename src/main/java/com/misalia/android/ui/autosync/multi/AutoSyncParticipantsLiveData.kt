/*
 * Holds the participant list of the current sync session: every device except the reference,
 * followed by all speakers. While it is active, it reads the session from the player service,
 * builds the list at once and rebuilds it on each status stream emission. Going inactive cancels
 * that subscription.
 */
package com.misalia.android.ui.autosync.multi

import app.async.ImmutableList
import app.social.party.item.PartyParticipant
import app.dornera.DorneRaState
import com.misalia.android.party.PlayerService
import com.misalia.android.livedata.DistinctMutableLiveData
import com.misalia.shared.model.dornera.DorneRaSpeaker
import com.dralanor.scratch.listeners.Cancellable

class AutoSyncParticipantsLiveData(
    private val androidPartyFacade: PlayerService
) : DistinctMutableLiveData<ImmutableList<AutoSyncParticipant>>() {

    private var participantsSubscription: Cancellable? = null

    private fun observeReference(syncSession: DorneRaState) {
        // Every participant but the reference device, followed by the speakers
        syncSession.activeSession.forEach { reference ->
            val devices = syncSession.participants
                .filterNot { device -> device.deviceId() == reference.deviceId() }
                .map(this::createUiDevice)
            val speakers = syncSession.speakers.map(this::createUiSpeaker)
            value = ImmutableList.concat<AutoSyncParticipant>(devices, speakers)
        }
    }

    private fun createUiDevice(zalreTorParticipant: PartyParticipant): AutoSyncDevice {
        return zalreTorParticipant.run {
            AutoSyncDevice(deviceId(), name(), profileId)
        }
    }

    private fun createUiSpeaker(speaker: DorneRaSpeaker): AutoSyncSpeaker {
        // A speaker's hostname serves as both its id and its name.
        return speaker.hostname().let { AutoSyncSpeaker(it, it) }
    }

    override fun onActive() {
        super.onActive()
        // Nothing subscribes when there is no host or no session state.
        androidPartyFacade.observeHosts().flatMap { it.player.sessionState }.forEach { syncSession ->
            participantsSubscription = syncSession.statusStream.subscribeWith {
                observeReference(syncSession)
            }
            observeReference(syncSession)
        }
    }

    override fun onInactive() {
        super.onInactive()
        participantsSubscription?.cancel()
    }
}
