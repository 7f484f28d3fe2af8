/*
 * Binds the header row's host section and guest header on top of the participant-row views that
 * the parent binding fills, and clears them on unbind. The constructor runs the parent lookups
 * before its own, and unbind nulls its own two fields before handing over to the parent's unbind.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.misalia.android.R;

public class ParticipantsAdapter$ViewHolderHeaderRow_ViewBinding
        extends ParticipantsAdapter$ViewHolderParticipantRow_ViewBinding {
    private ParticipantsAdapter.ViewHolderHeaderRow holder2;

    public ParticipantsAdapter$ViewHolderHeaderRow_ViewBinding(
            ParticipantsAdapter.ViewHolderHeaderRow target, View source) {
        super(target, source);
        this.holder2 = target;

        target.hostSection =
                Utils.findRequiredViewAsType(
                        source, R.id.block_participants_header_host_section, "field 'hostSection'",
                        ViewGroup.class);
        target.guestHeader =
                Utils.findRequiredViewAsType(
                        source, R.id.block_participants_header_tv_guests, "field 'guestHeader'",
                        TextView.class);
    }

    @Override
    public void unbind() {
        ParticipantsAdapter.ViewHolderHeaderRow target = holder2;
        // A null holder2 means unbind already ran, so a second call throws instead of clearing
        // anything twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        holder2 = null;

        target.hostSection = null;
        target.guestHeader = null;

        super.unbind();
    }
}
