/*
 * A frame layout that shows one participant's progress in an auto-sync session as a progress bar,
 * a status icon and the measured offset. When it is attached to a window, it reads the current
 * sync session from the injected player service and derives the session status. It then subscribes
 * to the session's final result and to the stream of per-participant progress, posting each update
 * to the main thread. While the status is PROGRESS, progress updates animate the bar and swap
 * error icons; once the result arrives, refreshStatus fills the bar and ProgressAnimatorListener
 * picks the success or fail drawable when that fill ends. setParticipant has to run before
 * attachment, since attaching without a participant subscribes to nothing, and detaching cancels
 * both subscriptions.
 */
package com.misalia.android.ui.autosync.multi

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.res.ResourcesCompat
import e.a.d.g0.r2.dornera.DorneRaError
import e.a.d.g0.r2.dornera.DorneRaProgress
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.extensions.invisible
import com.misalia.android.extensions.loadImage
import com.misalia.android.extensions.visible
import com.misalia.android.party.PlayerService
import com.misalia.ui.effects.AnimatorEndAdapter
import com.dralanor.scratch.listeners.Cancellable
import javax.inject.Inject

class AutoSyncParticipantView(context: Context) : FrameLayout(context) {

    @Inject
    lateinit var androidPartyFacade: PlayerService

    private val progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.autosync_progress, null)
    private val successDrawable = ResourcesCompat.getDrawable(resources, R.drawable.autosync_success, null)
    private val failDrawable = ResourcesCompat.getDrawable(resources, R.drawable.autosync_fail, null)

    private var progressSubscription: Cancellable? = null
    private var syncSubscription: Cancellable? = null

    private var progressAnimator: ObjectAnimator? = null

    /**
     * These getters call findViewById on every access, so they only resolve after the layout is
     * inflated in init.
     */
    private val ivStatus: ImageView get() = findViewById(R.id.ivStatus)
    private val ivParticipant: ImageView get() = findViewById(R.id.iv_participant)
    private val progressBar: ProgressBar get() = findViewById(R.id.progressBar)
    private val tvOffset: TextView get() = findViewById(R.id.tvOffset)
    private val tvParticipant: TextView get() = findViewById(R.id.tv_participant)

    /**
     * Starting at NONE means a first update without an error does not trigger resetStatus, while a
     * first error still shows its icon.
     */
    private var lastParticipantState: DorneRaError? = DorneRaError.NONE

    private var participant: AutoSyncParticipant? = null
    /**
     * Starts at PROGRESS, so progress updates are applied until onAttachedToWindow or the result
     * listener sets a final status.
     */
    private var state = AutoSyncSessionStatus.PROGRESS

    init {
        AmpApplication.appComponent.inject(this)

        View.inflate(context, R.layout.autosync_participant_item, null).also(this::addView)
    }

    /**
     * Cancelling first leaves a single animator driving the bar, and each new animator gets its
     * own listener that knows its target value.
     */
    private fun animateProgress(progress: Int, duration: Long) {
        progressAnimator?.cancel()
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress).setDuration(duration)
        progressAnimator?.let {
            it.addListener(ProgressAnimatorListener(progress, this))
            it.start()
        }
    }

    private fun resetStatus() {
        progressBar.isIndeterminate = false
        ivStatus.invisible()
        ivParticipant.animate().alpha(1f)
        TooltipCompat.setTooltipText(this, "")
        setOnClickListener(null)
    }

    private fun showStatusIcon(@DrawableRes icon: Int, @StringRes description: Int) {
        progressAnimator?.cancel()
        // The bar stays indeterminate while an error icon is shown, because updateProgress stops
        // animating it until the error clears.
        progressBar.isIndeterminate = true
        ivParticipant.animate().alpha(0.3f)
        ivStatus.setImageResource(icon)
        ivStatus.visible()

        val description = resources.getString(description)
        // Tapping shows the description as a tooltip
        setOnClickListener {
            // performLongClick fires the long-press handling that TooltipCompat installs, so a tap
            // shows the same text as a long press.
            TooltipCompat.setTooltipText(this, null)
            TooltipCompat.setTooltipText(this, description)
            performLongClick()
        }
    }

    private fun updateProgress(progress: DorneRaProgress) {
        if (state == AutoSyncSessionStatus.PROGRESS) {
            val older = lastParticipantState
            // A missing error counts as NONE, so it compares equal to the initial state and to
            // earlier error-free updates.
            val current = progress.error ?: DorneRaError.NONE
            lastParticipantState = current

            // The icon changes only on a transition: repeated CANT_HEAR updates leave it as is,
            // and going back to NONE clears it.
            if (older != current) {
                when (current) {
                    DorneRaError.CANT_HEAR -> {
                        showStatusIcon(R.drawable.autosync_cant_hear, R.string.CantHearThePlayback)
                    }
                    DorneRaError.CANT_BE_HEARD -> {
                        showStatusIcon(R.drawable.autosync_cant_be_heard, R.string.CantBeHeard)
                    }
                    DorneRaError.NONE -> {
                        resetStatus()
                    }
                    else -> { }
                }
            }
            // The bar advances only while there is no error; during an error it stays
            // indeterminate.
            if (lastParticipantState == DorneRaError.NONE) {
                animateToFraction(progress.percentage)
            }
            // The offset is truncated toward zero and given a sign, so 12.7 shows "+12", -3.4
            // shows "-3" and 0.5 shows "0".
            progress.offset.toInt().let {
                tvOffset.text = when {
                    it == 0 -> "0"
                    it > 0 -> "+$it"
                    else -> it.toString()
                }
            }
        }
    }

    private fun animateToFraction(fraction: Double) {
        // The fraction is scaled to 1000 progress units
        val progress = (fraction * 1000f).toInt()
        // A fraction of 0.42 gives 420 units; a value equal to progressBar.max animates over 200
        // ms, and any other value over 1000 ms.
        animateProgress(progress, if (progress == progressBar.max) 200 else 1000)
    }

    /**
     * Only acts on a final status. FAIL fades out the offset; SUCCESS clears any error icon and
     * shows the offset. Both then fill the bar in 200 ms, so the end listener can apply the final
     * drawable.
     */
    private fun refreshStatus() {
        if (state == AutoSyncSessionStatus.PROGRESS) {
            return
        }

        if (state == AutoSyncSessionStatus.FAIL) {
            if (tvOffset.alpha != 0f) {
                tvOffset.animate().alpha(0f)
            }
        } else {
            resetStatus()
            if (tvOffset.alpha != 1f) {
                tvOffset.animate().alpha(1f)
            }
        }

        animateProgress(progressBar.max, 200)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Returns without subscribing when there is no host or no session state.
        val syncSession = androidPartyFacade.observeHosts()
                .map { it.player }
                .flatMap { it.sessionState }
                .orNull() ?: return

        participant?.let { p ->
            state = syncSession.result.run {
                when {
                    !isDone -> AutoSyncSessionStatus.PROGRESS
                    !failure.isEmpty() || !result.get().isSuccess -> AutoSyncSessionStatus.FAIL
                    else -> AutoSyncSessionStatus.SUCCESS
                }
            }
            refreshStatus()

            // Once the session ends, the participant succeeded only if it fully synced without error
            syncSubscription = syncSession.result.addSuccessListener {
                // For example, a percentage of 1.0 with error NONE gives SUCCESS, while 0.8, a
                // null percentage or a missing entry gives FAIL.
                state = syncSession.participantStates[p.id]?.let {
                    val progress = it.percentage
                    when (progress) {
                        null -> AutoSyncSessionStatus.FAIL
                        1.0 -> when (it.error) {
                            DorneRaError.NONE -> AutoSyncSessionStatus.SUCCESS
                            else -> AutoSyncSessionStatus.FAIL
                        }
                        else -> AutoSyncSessionStatus.FAIL
                    }
                } ?: AutoSyncSessionStatus.FAIL
                // refreshStatus touches views, so it is posted to the main thread.
                AmpApplication.runOnMainThread {
                    refreshStatus()
                }
            }
            // Applies the current snapshot right away instead of waiting for the stream to emit.
            syncSession.participantStates[p.id]?.let(this::updateProgress)
            // Each emitted map is reduced to this participant's entry, and ofType drops emissions
            // that have no entry for it.
            progressSubscription = syncSession.statesStream.map { it[p.id] }.ofType(DorneRaProgress::class.java).subscribeWith { progress ->
                AmpApplication.runOnMainThread {
                    updateProgress(progress)
                }
            }
        }
    }

    /**
     * Both handles are cleared so that a later attach subscribes again, and the bar starts from
     * zero.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressSubscription?.cancel()
        progressSubscription = null
        syncSubscription?.cancel()
        syncSubscription = null
        progressBar.progress = 0
    }

    /**
     * Switches the bar's drawable at the start or end of a single animation, depending on the
     * target value it was created with.
     */
    class ProgressAnimatorListener(
        private val progressValue: Int,
        private val owner: AutoSyncParticipantView
    ) : AnimatorEndAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Only a full bar gets a final drawable: FAIL uses the fail drawable, and any other
            // status, including PROGRESS, uses the success drawable.
            if (progressValue == owner.progressBar.max) {
                owner.progressBar.progressDrawable = when (owner.state) {
                    AutoSyncSessionStatus.FAIL -> owner.failDrawable
                    else -> owner.successDrawable
                }
            }
            // The listener is detached after one end, so it acts on a single run of its animator.
            animation.removeListener(this)
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            // A partial target brings back the in-progress drawable, undoing an earlier success or
            // fail look.
            if (progressValue < owner.progressBar.max) {
                owner.progressBar.progressDrawable = owner.progressDrawable
            }
        }
    }

    /**
     * Speakers get a fixed icon, devices load their profile image, and any other subtype keeps the
     * layout's default image.
     */
    fun setParticipant(participant: AutoSyncParticipant) {
        this.participant = participant
        tvParticipant.text = participant.name
        if (participant is AutoSyncSpeaker) {
            findViewById<ImageView>(R.id.iv_participant)
                .setImageResource(R.drawable.ic_port_speaker)
        } else if (participant is AutoSyncDevice) {
            findViewById<ImageView>(R.id.iv_participant)
                .loadImage(participant.profileId)
        }
    }
}
