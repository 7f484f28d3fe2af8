/*
 * Runs the full-screen multi-device auto sync screen by rendering AutoSyncViewModel's LiveData:
 * the participant list, the local participant, the sync status, per-device hearing errors and the
 * session end. Playback audio is suspended from initApp until clearSubscriptions and resumed
 * afterwards only if it was enabled before. Volume muting and the overlay queue follow
 * startListeners and stopListeners. The last status is saved in the bundle and posted back to the
 * view model when the activity is recreated. Back and the exit button both defer to the view
 * model, and the activity finishes only when sessionStopped emits.
 */
package com.misalia.android.ui.autosync.multi

import android.app.Activity
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.async.Option
import app.social.party.item.PartyParticipant
import e.a.d.g0.r2.dornera.DorneRaError
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.common.navigation.ActivityLauncher
import com.misalia.android.common.navigation.IntentBuilder
import com.misalia.android.common.navigation.Navigator
import com.misalia.android.di.ViewModelFactory
import com.misalia.android.extensions.loadImage
import com.misalia.android.extensions.setProgressDrawableRes
import com.misalia.android.extensions.visible
import com.misalia.android.ui.activity.AmpBaseActivity
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog
import com.misalia.android.ui.view.v1.OverlayQueue
import com.misalia.ui.drawing.DrawableHelper

class AutoSyncMultiActivity : AmpBaseActivity() {

    /**
     * Set by the injection in initApp, which must run before setupViewModel reads it.
     */
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: AutoSyncViewModel
    private val overlayController = OverlayQueue()
    private lateinit var participantAdapter: AutoSyncParticipantAdapter
    /**
     * Captured before audio is suspended, so clearSubscriptions resumes audio only when it was
     * enabled on entry.
     */
    private var wasAudioEnabled = false

    // Views of activity_autosync_multi
    private val icon get() = findViewById<ImageView>(R.id.icon)
    /**
     * Each getter calls findViewById on every access, so these views resolve only after
     * setContentView in initApp.
     */
    private val statusTitle get() = findViewById<TextView>(R.id.statusTitle)
    private val statusDesc get() = findViewById<TextView>(R.id.statusDesc)
    private val exit get() = findViewById<Button>(R.id.exit)
    private val progressBar get() = findViewById<ProgressBar>(R.id.progressBar)
    private val rv_participants get() = findViewById<RecyclerView>(R.id.rv_participants)
    private val iv_current_participant get() = findViewById<ImageView>(R.id.iv_current_participant)
    private val tv_current_participant get() = findViewById<TextView>(R.id.tv_current_participant)

    /**
     * Order matters here. The layout must be set before setupViews, and setupViews must create
     * participantAdapter before setupViewModel attaches observers that may deliver a value
     * immediately.
     */
    override fun initApp(savedInstanceState: Bundle?) {
        super.initApp(savedInstanceState)
        AmpApplication.getAppComponent().inject(this)
        enterImmersiveMode()
        setContentView(R.layout.activity_autosync_multi)
        setupViews()
        setupViewModel()

        // Posted after the observers are attached, so updateStatus redraws the restored status. A
        // null saved status is skipped.
        savedInstanceState?.getParcelable<AutoSyncStatus>("AS_STATUS")?.let {
            viewModel.postAutoSyncStateSettled(it)
        }
        volumeControlStream = AudioManager.STREAM_MUSIC
        // Read before suspending audio so the original state is preserved for clearSubscriptions.
        wasAudioEnabled = partyController.audioController().isAudioEnabled()
        partyController.audioController().setAudioSuspended(true)
    }

    /**
     * Undoes the suspension from initApp, then resumes audio only if it was enabled when the
     * screen opened.
     */
    override fun clearSubscriptions() {
        super.clearSubscriptions()
        partyController.audioController().setAudioSuspended(false)
        if (wasAudioEnabled) {
            partyController.audioController().resumeAudio()
        }
    }

    override fun stopListeners() {
        super.stopListeners()
        // Mirrors muteForSync in startListeners, so the volume is muted only while the screen is
        // started.
        viewModel.restoreVolume()
        overlayController.stop()
    }

    override fun startListeners() {
        super.startListeners()
        viewModel.muteForSync()
        overlayController.start()
    }

    /**
     * Back does not finish directly. The view model decides, and finishing happens through
     * sessionStopped.
     */
    override fun onBackPressed() = viewModel.onSyncStateChecked()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The value can be null if no status was posted yet. Restoring then finds nothing and
        // skips the post.
        outState.putParcelable("AS_STATUS", viewModel.autoSyncState.value)
    }

    private fun setupViewModel() {
        // Resolved eagerly from this activity's viewModelStore, so the same view model survives a
        // configuration change.
        viewModel = ViewModelLazy(AutoSyncViewModel::class, { viewModelStore }, { viewModelFactory }).value

        viewModel.participants.observe(this, Observer { participantAdapter.setParticipants(it) })
        viewModel.participantStatus.observe(this, Observer { observeHearingStatus(it) })
        viewModel.reference.observe(this, Observer { updateCurrentParticipant(it) })
        viewModel.autoSyncState.observe(this, Observer { updateStatus(it) })
        viewModel.sessionStopped.observe(this, Observer { finishWithResult(it) })
    }

    private fun observeHearingStatus(status: Option<DorneRaError>) {

        // A NONE error is treated like no error. Both dismiss the current overlay, and any other
        // error shows a dialog.
        status.filterNot { isNoneStatus(it) }
                .ifPresentOrElse({ showHearingDialogOnUi(it) }, { hideOverlay() })
    }

    private fun showHearingDialogOnUi(error: DorneRaError) {
        runOnUiThread {
            showHearingDialog(error)
        }
    }

    private fun hideOverlay() {
        runOnUiThread {
            overlayController.dismissCurrent()
        }
    }

    private fun isNoneStatus(it: DorneRaError) = it == DorneRaError.NONE

    /**
     * The status's alpha is applied to the progress bar, the list and the current participant
     * views together, so they fade in or out as one group.
     */
    private fun updateStatus(it: AutoSyncStatus) {
        icon.setImageResource(it.iconRes)
        statusTitle.setText(it.titleRes)
        statusDesc.setText(it.descRes)
        exit.setText(it.buttonTextRes)

        if (it.isInProgress) {
            progressBar.isIndeterminate = true
        } else {
            progressBar.isIndeterminate = false
            // When progressBarRes is null, the bar keeps whichever drawable it already had.
            it.progressBarRes?.let { progressBarDrawableRes ->
                progressBar.setProgressDrawableRes(progressBarDrawableRes)
            }
        }

        progressBar.animate().alpha(it.alpha)
        rv_participants.animate().alpha(it.alpha)
        iv_current_participant.animate().alpha(it.alpha)
        tv_current_participant.animate().alpha(it.alpha)
    }

    private fun updateCurrentParticipant(currentParticipant: PartyParticipant?) {
        // A null participant leaves the views as they are; they are not hidden.
        currentParticipant?.let { participant ->
            tv_current_participant.visible()
            iv_current_participant.visible()
            iv_current_participant.loadImage(participant.pictureUrl)
            tv_current_participant.text = participant.name()
        }
    }

    private fun setupViews() {
        participantAdapter = AutoSyncParticipantAdapter()
        rv_participants.adapter = participantAdapter
        rv_participants.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The exit button takes the same path as back.
        exit.setOnClickListener { viewModel.onSyncStateChecked() }
    }

    private fun showHearingDialog(e: DorneRaError) {
        val errorTitle: String
        val errorMessage: String
        val errorIcon: Drawable?
        if (e == DorneRaError.CANT_HEAR) {
            errorTitle = resources.getString(R.string.autosync_error_cannot_hear_title)
            errorMessage = resources.getString(R.string.autosync_error_cannot_hear_description)
            errorIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_cannot_see_wobble, null)
        } else {
            errorTitle = resources.getString(R.string.autosync_error_cannot_be_heard_title)
            errorMessage = resources.getString(R.string.autosync_error_cannot_be_heard_description)
            errorIcon = DrawableHelper.getTintedDrawable(R.color.secondary, R.drawable.ic_cannot_see, this)
        }

        OverlayDialog.Builder(this, "md_autosync_cannot_hear_participant")
                .iconDrawable(errorIcon)
                .title(errorTitle)
                .text(errorMessage)
                .neutralTextRes(R.string.md_dornera_still_try_to_sync)
                .build().let {
                    // Goes through the queue rather than being shown directly, so hideOverlay can
                    // dismiss it through dismissCurrent.
                    overlayController.enqueueWithPriority(it, true)
                }

    }

    private fun finishWithResult(syncCompleted: Boolean) {
        // Maps the view model's boolean to the result code: true gives RESULT_OK and false gives
        // RESULT_CANCELED.
        setResult(if (syncCompleted) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        navigateBack()
    }

    companion object {
        /**
         * JvmStatic exposes these as static methods to Java callers. Both helpers target this
         * activity class, one from an activity and one from the app.
         */
        @JvmStatic
        fun scopeFor(activity: Activity): ActivityLauncher = Navigator.newActivityLauncher(activity, AutoSyncMultiActivity::class.java)

        @JvmStatic
        fun classScopeFor(): IntentBuilder = Navigator.newAppIntentBuilder(AutoSyncMultiActivity::class.java)
    }
}
