/*
 * LiveData that publishes the PartyParticipant from the host party session's sync state while it
 * has active observers. onActive finds the session through the PlayerService, subscribes to its
 * status stream and publishes the current participant at once. Each later status event reads
 * activeSession again and publishes it. onInactive cancels the subscription, and the next onActive
 * subscribes again.
 */
package com.misalia.android.ui.autosync.multi

import app.async.Option
import app.async.Unit
import app.dornera.DorneRaState
import app.party.PartySession
import app.social.party.item.PartyParticipant
import com.misalia.android.livedata.DistinctMutableLiveData
import com.misalia.android.party.PlayerService
import com.dralanor.scratch.listeners.Cancellable

class DorneRaPresenter(private val androidPartyFacade: PlayerService) : DistinctMutableLiveData<PartyParticipant>() {
    private var syncSubscription: Cancellable? = null

    /**
     * Empty when no host session is observed or the session has no sync state; in that case
     * onActive subscribes to nothing.
     */
    private fun getSyncSession(): Option<DorneRaState> {
        return androidPartyFacade.observeHosts().flatMap { it -> sessionOf(it) }
    }

    private fun sessionOf(it: PartySession): Option<DorneRaState> {
        return it.player.sessionState
    }

    private fun subscribeToSession(syncSession: DorneRaState) {
        syncSubscription = syncSession.statusStream.subscribeWith { it: Unit ->
            onSyncSessionUpdated(
                syncSession,
                it
            )
        }
        // Reading right after subscribing delivers the current participant without waiting for the
        // first status event.
        observeSession(syncSession)
    }

    private fun onSyncSessionUpdated(syncSession: DorneRaState, unit: Unit) {
        observeSession(syncSession)
    }

    /**
     * When activeSession is empty, nothing is published and the previous value stays in place.
     */
    private fun observeSession(syncSession: DorneRaState) {
        syncSession.activeSession.forEach { newReference: PartyParticipant ->
            notifyReferenceChanged(
                newReference
            )
        }
    }

    private fun notifyReferenceChanged(reference: PartyParticipant) {
        value = reference
    }

    override fun onActive() {
        super.onActive()
        val activeSession = getSyncSession()
        activeSession.forEach { syncSession: DorneRaState ->
            subscribeToSession(
                syncSession
            )
        }
    }

    override fun onInactive() {
        super.onInactive()
        syncSubscription?.cancel()
    }

}
