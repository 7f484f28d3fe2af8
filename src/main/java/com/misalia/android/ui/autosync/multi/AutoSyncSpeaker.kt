/*
 * Participant variant whose equality, hash and text form depend on both id and name.
 */
package com.misalia.android.ui.autosync.multi

internal class AutoSyncSpeaker(override val id: String, override val name: String) :
    AutoSyncParticipant(id, name) {
    /**
     * Equal only to another AutoSyncSpeaker with the same id and the same name. hashCode mixes the
     * same two fields, so equal speakers always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoSyncSpeaker) return false
        if (id != other.id) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "AutoSyncSpeaker(id=$id, name=$name)"
    }


}
