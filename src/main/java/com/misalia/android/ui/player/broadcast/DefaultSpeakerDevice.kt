/*
 * Represents the fallback speaker entry: a SpeakerDeviceImpl, an empty id, a localized title and
 * description, no flags, and selection held in a private field set from the constructor.
 */
package com.misalia.android.ui.player.broadcast

import com.misalia.android.AmpApplication
import com.misalia.android.R
import com.misalia.shared.model.stream.SpeakerDeviceImpl

class DefaultSpeakerDevice(selected: Boolean) : BroadcastDevice(SpeakerDeviceImpl(), "", AmpApplication.getContext().getString(R.string.broadcast_default_device_title), R.string.broadcast_default_device_description, 0) {

    private var selected = selected

    override var isSelected: Boolean
        get() = selected
        set(value) {
            selected = value
        }
}
