/*
 * Shows speaker devices in a RecyclerView, one row per BroadcastDevice, and reports row taps to
 * the listener. setDevices swaps the whole list. onBindViewHolder stores the device in its holder,
 * sets description-logo visibility from the device type, and hands off to the selected or
 * unselected binder for icons and colors.
 */
package com.misalia.android.ui.player.broadcast

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.android.extensions.gone
import com.misalia.android.extensions.visible
import app.async.ImmutableList

class SpeakerDeviceAdapter(val broadcastItemClicked: OnDeviceClickListener) : RecyclerView.Adapter<SpeakerDeviceAdapter.SpeakerViewHolder>() {
    private var devices: ImmutableList<BroadcastDevice> = ImmutableList.empty()

    interface OnDeviceClickListener {
        fun onDeviceClicked(device: BroadcastDevice)
    }

    inner class SpeakerViewHolder(broadcastItem: View) : RecyclerView.ViewHolder(broadcastItem) {
        /**
         * Assigned on every bind, and the click listener reads it at tap time, so after recycling
         * a tap reports the device the holder now shows.
         */
        lateinit var device: BroadcastDevice
        val logoView: ImageView = broadcastItem.findViewById(R.id.broadcastLogo)
        val descriptionLogoView: ImageView = broadcastItem.findViewById(R.id.broadcastDescriptionLogo)
        val titleView: TextView = broadcastItem.findViewById(R.id.broadcastTitle)
        val descriptionView: TextView = broadcastItem.findViewById(R.id.broadcastDescription)

        init {
            broadcastItem.setOnClickListener { broadcastItemClicked.onDeviceClicked(device) }
        }
    }

    /**
     * Mirrors bindUnselectedDevice step for step, differing only in color and image ids. Each
     * binder sets every icon, text and color, so a recycled row never keeps the previous row's
     * look.
     */
    private fun bindSelectedDevice(holder: SpeakerViewHolder, device: BroadcastDevice) {
        // Highlight color for the selected device
        val color = ContextCompat.getColor(AmpApplication.getContext(), 2131034137)

        holder.descriptionLogoView.setImageResource(2131165279)
        // Device type 1 gets its own logo, every other type the generic one
        if (device.extraFlags == 1) {
            holder.logoView.setImageResource(2131165353)
        } else {
            holder.logoView.setImageResource(2131165356)
        }
        holder.titleView.text = device.title
        holder.titleView.setTextColor(color)
        // descriptionResId is passed to getText, so it must be a text resource id.
        holder.descriptionView.text = AmpApplication.getContext().getText(device.descriptionResId)
        holder.descriptionView.setTextColor(color)
    }

    private fun bindUnselectedDevice(holder: SpeakerViewHolder, device: BroadcastDevice) {
        val color = Color.WHITE

        holder.descriptionLogoView.setImageResource(2131165278)
        if (device.extraFlags == 1) {
            holder.logoView.setImageResource(2131165352)
        } else {
            holder.logoView.setImageResource(2131165355)
        }
        holder.titleView.text = device.title
        holder.titleView.setTextColor(color)
        holder.descriptionView.text = AmpApplication.getContext().getText(device.descriptionResId)
        holder.descriptionView.setTextColor(color)
    }


    override fun onBindViewHolder(broadcastViewHolder: SpeakerViewHolder, i: Int) {
        val device = devices.get(i)
        broadcastViewHolder.device = device

        // Device type 0 has no description logo
        if (device.extraFlags == 0) {
            // Visibility is set on both branches for the same reason: a reused holder must not
            // keep an earlier row's state.
            broadcastViewHolder.descriptionLogoView.gone()
        } else {
            broadcastViewHolder.descriptionLogoView.visible()
        }

        if (device.isSelected) {
            bindSelectedDevice(broadcastViewHolder, device)
        } else {
            bindUnselectedDevice(broadcastViewHolder, device)
        }
    }


    /**
     * The same layout is inflated for every view type, so types only split RecyclerView's holder
     * pools.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): SpeakerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131492928, parent, false)
        return SpeakerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return devices.size()
    }

    /**
     * No diffing is done: every visible row rebinds even when a single device changed.
     */
    fun setDevices(devices: List<BroadcastDevice>) {
        this.devices = ImmutableList.from(devices)
        notifyDataSetChanged()
    }

    /**
     * Because the type is extraFlags, type 0 and type 1 devices never share a holder.
     */
    override fun getItemViewType(position: Int): Int {
        return devices.get(position).extraFlags
    }
}
