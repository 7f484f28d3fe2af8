/*
 * Pairs a SpeakerDevice with an id, title, description resource and flags, plus an overridable
 * selection flag.
 */
package com.misalia.android.ui.player.broadcast

import com.misalia.shared.model.stream.SpeakerDevice

open class BroadcastDevice(val speakerDevice: SpeakerDevice, val id: String, val title: String, val descriptionResId: Int, val extraFlags: Int) {

    open var isSelected: Boolean = false
}
