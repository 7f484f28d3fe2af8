/*
 * Shows auto-sync participants in a RecyclerView, binding each one into an AutoSyncParticipantView
 * held by ParticipantViewHolder. setParticipants compares the current list with a new one using
 * DiffUtil and sends the computed item changes to the adapter before storing the new list. This
 * lets the RecyclerView update only the items that changed instead of redrawing everything.
 */
package com.misalia.android.ui.autosync.multi

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.async.ImmutableList
import com.misalia.android.ui.view.ListDiffCallback as VoDiffResultCallback

class AutoSyncParticipantAdapter : RecyclerView.Adapter<AutoSyncParticipantAdapter.ParticipantViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setParticipants runs; it is only ever replaced
     * as a whole.
     */
    private var participants: ImmutableList<AutoSyncParticipant> = ImmutableList.empty()
    private val diffComparator: (AutoSyncParticipant, AutoSyncParticipant) -> Boolean =
        ParticipantDiffComparator

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val ctx = parent.context
        return ParticipantViewHolder(AutoSyncParticipantView(ctx))
    }

    override fun onBindViewHolder(participantViewHolder: ParticipantViewHolder, position: Int) {
        val participant = participants.get(position)
        participantViewHolder.autoSyncView.setParticipant(participant)
    }

    override fun getItemCount(): Int {
        return participants.size()
    }

    /**
     * The callback gets both lists plus a lambda around ParticipantDiffComparator. calculateDiff
     * runs on the calling thread, and participants is reassigned only after the updates have been
     * dispatched.
     */
    fun setParticipants(newParticipants: ImmutableList<AutoSyncParticipant>) {
        val currentParticipants = participants
        val diffCallback =
            VoDiffResultCallback(currentParticipants, newParticipants) {
                o1: AutoSyncParticipant, o2: AutoSyncParticipant ->
                diffComparator.invoke(
                    o1,
                    o2
                )
            }
        val diff = DiffUtil.calculateDiff(diffCallback)
        diff.dispatchUpdatesTo(this)
        participants = newParticipants
    }


    class ParticipantViewHolder(val autoSyncView: AutoSyncParticipantView) :
        RecyclerView.ViewHolder(autoSyncView)

    /**
     * Two participants count as the same item when their ids match, whatever their names; e.g. id
     * "a" named "Ann" and id "a" named "Anna" are one item.
     */
    private object ParticipantDiffComparator : (AutoSyncParticipant, AutoSyncParticipant) -> Boolean {
        fun isSameParticipant(o1: AutoSyncParticipant, o2: AutoSyncParticipant): Boolean {
            return o1.id == o2.id
        }

        override fun invoke(o1: AutoSyncParticipant, o2: AutoSyncParticipant): Boolean {
            return isSameParticipant(o1, o2)
        }
    }
}
