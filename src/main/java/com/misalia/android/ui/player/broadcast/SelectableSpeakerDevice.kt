/*
 * Wraps a SpeakerDevice as a type 1 BroadcastDevice whose id is its token and whose title is its
 * name; selection is a plain flag that the setter only stores.
 */
package com.misalia.android.ui.player.broadcast

import com.misalia.android.R
import com.misalia.shared.model.stream.SpeakerDevice

class SelectableSpeakerDevice(
        speakerDevice: SpeakerDevice,
        private var _selected: Boolean)
    : BroadcastDevice(
        speakerDevice,
        speakerDevice.token(),
        speakerDevice.name(),
        // description text resource and device type
        R.string.broadcast_device_description,
        1) {

    override var isSelected: Boolean
        get() = _selected
        set(selected) {
            _selected = selected
        }
}
