/*
 * Backs the auto-sync screen, exposing the overall status, the participant list, the current
 * participant's status, the reference device and a one-shot stop event. At construction it posts
 * the progress state if a session exists, registers for that session's result and turns speaker
 * success or failure into a success or failed state. It also handles a STOPPED connection state.
 * muteForSync saves the music volume and sets a target taken from experiments, and restoreVolume
 * puts the saved volume back. onSyncStateChecked handles the screen's button, and onCleared
 * cancels every subscription.
 */
package com.misalia.android.ui.autosync.multi

import android.media.AudioManager
import android.media.AudioManager.STREAM_MUSIC
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.async.ImmutableList
import app.async.Option
import app.configuration.ExperimentsProvider
import app.social.party.item.PartyParticipant
import e.a.d.g0.r2.dornera.DorneRaError
import app.party.PartySession
import app.dornera.SyncTrigger
import app.client.main.offset.OffsetService
import com.misalia.android.R
import com.misalia.android.party.ConnectionState
import com.misalia.android.party.PlayerService
import com.misalia.android.livedata.DistinctMutableLiveData
import com.misalia.android.livedata.SingleLiveEvent
import com.dralanor.scratch.listeners.CancellableComposite

class AutoSyncViewModel(
    private val androidPartyFacade: PlayerService,
    private val offsetService: OffsetService,
    private val audioManager: AudioManager,
    private val autoSyncCurrentParticipantStatusLiveData: AutoSyncLiveData,
    private val autoSyncParticipantsUpdateLiveData: AutoSyncParticipantsLiveData,
    private val autoSyncReferenceUpdateLiveData: DorneRaPresenter
) : ViewModel() {

    /**
     * Stays 0 until muteForSync runs, so restoreVolume before that sets the volume to 0.
     */
    private var savedVolume: Int = 0
    private var lastSyncResult: SyncTrigger? = null

    /**
     * Re-queried on each access, so it reflects the current host.
     */
    private val syncManagerLiveData get() = androidPartyFacade.observeHosts().map(PartySession::getPlayer)

    private val subscriptions = CancellableComposite()

    private val sessionStoppedLiveData = SingleLiveEvent<Boolean>()

    private val autoSyncStateLiveData = DistinctMutableLiveData<AutoSyncStatus>()

    val autoSyncState get(): LiveData<AutoSyncStatus> = autoSyncStateLiveData
    val sessionStopped: LiveData<Boolean> get() = sessionStoppedLiveData
    val participantStatus: LiveData<Option<DorneRaError>> get() = autoSyncCurrentParticipantStatusLiveData
    val participants get(): LiveData<ImmutableList<AutoSyncParticipant>> = autoSyncParticipantsUpdateLiveData
    val reference get(): LiveData<PartyParticipant> = autoSyncReferenceUpdateLiveData

    init {
        // Runs once; only when a session exists does the screen start in the progress state with
        // its result listener registered.
        syncManagerLiveData.flatMap { it.sessionState }.forEach {
            autoSyncStateLiveData.value = progressState()
            subscriptions.add(it.result.addSuccessListener { result ->
                lastSyncResult = result
                observeSyncResult(result)
            })
        }
        subscriptions.add(androidPartyFacade.stateChanged().subscribe { _, facade ->
            when (facade.connectionState) {
                ConnectionState.STOPPED -> observeSessionStop()
                else -> { }
            }
        })

    }

    /**
     * Held as a Double so the percentage division in computeTargetVolume is not integer division.
     */
    private val maxVolume get() = audioManager.getStreamMaxVolume(STREAM_MUSIC).toDouble()

    fun restoreVolume() {
        setStreamVolume(savedVolume)
    }

    /**
     * For example, PROGRESS posted while a host exists with no session state becomes a failed
     * state; with no host the given state is posted unchanged.
     */
    fun postAutoSyncStateSettled(autoSyncState: AutoSyncStatus) {
        // A session still in progress without a sync session left has failed
        syncManagerLiveData.filter {
            it.sessionState.isEmpty() && autoSyncState.sessionStatus == AutoSyncSessionStatus.PROGRESS
        }.ifPresentOrElse({ _ ->
            autoSyncStateLiveData.value = failedState(false)
        }, {
            autoSyncStateLiveData.value = autoSyncState
        })
    }

    override fun onCleared() {
        super.onCleared()
        subscriptions.cancel()
    }

    private fun failedState(canRetry: Boolean) = AutoSyncStatus(
        titleRes = R.string.error,
        descRes = R.string.SynchronizationHasFailed,
        iconRes = R.drawable.autosync_error,
        buttonTextRes = R.string.ok,
        sessionStatus = AutoSyncSessionStatus.FAIL,
        progressBarRes = when {
            canRetry -> R.drawable.autosync_fail
            else -> R.drawable.autosync_fail
        },
        alpha = 0.3f
    )

    private fun progressState() = AutoSyncStatus(
        titleRes = R.string.Synchronizing,
        descRes = R.string.TheVolumeIsBeingAdjusted,
        iconRes = R.drawable.ic_autosync_progress,
        buttonTextRes = R.string.CancelSync,
        sessionStatus = AutoSyncSessionStatus.PROGRESS,
        isInProgress = true
    )

    private fun successState() = AutoSyncStatus(
        titleRes = R.string.SuccessfullySynced,
        descRes = R.string.TheVolumeHasBeenAdjusted,
        iconRes = R.drawable.ic_autosync_success,
        buttonTextRes = R.string.ok,
        sessionStatus = AutoSyncSessionStatus.SUCCESS,
        progressBarRes = R.drawable.autosync_success
    )

    /**
     * For example, an experiment value of 70 and a max of 15 gives 10.5, which truncates to 10.
     */
    private fun computeTargetVolume() =
        (ExperimentsProvider.getInstance().experiments.autoSyncVolume() / 100.0 * maxVolume).toInt()

    private fun setStreamVolume(volume: Int) {
        // Flags 0 sets the volume without showing any system UI.
        audioManager.setStreamVolume(STREAM_MUSIC, volume, 0)
    }

    private fun observeSyncResult(deviceResult: SyncTrigger) {
        // Both callbacks are registered; whichever one fires decides the state, and isManual is
        // passed as canRetry.
        deviceResult.speakers.onSuccess {
            autoSyncStateLiveData.value = successState()
        }
        deviceResult.speakers.onFailure {
            autoSyncStateLiveData.value = failedState(deviceResult.isManual)
        }
    }

    private fun observeSessionStop() {
        // Aborts the running session, or reports the stop when there is none
        syncManagerLiveData.filter { it.isStarted() && it.sessionState.isPresent() }.ifPresentOrElse(
            {
                it.abortActiveSession()
            }, {
                sessionStoppedLiveData.value = false
            }
        )
    }

    fun muteForSync() {
        savedVolume = audioManager.getStreamVolume(STREAM_MUSIC)
        setStreamVolume(computeTargetVolume())
    }

    fun onSyncStateChecked() {
        // A null current state falls to the else branch, which reports success as false.
        when (autoSyncStateLiveData.value?.sessionStatus) {
            AutoSyncSessionStatus.PROGRESS -> observeSessionStop()
            else -> postSyncDone(AutoSyncSessionStatus.SUCCESS == autoSyncStateLiveData.value?.sessionStatus)
        }
    }

    private fun postSyncDone(success: Boolean) {
        // Fires the stored trigger only if a result has already arrived, then emits whether the
        // sync succeeded.
        lastSyncResult?.trigger()
        sessionStoppedLiveData.value = success
    }
}
