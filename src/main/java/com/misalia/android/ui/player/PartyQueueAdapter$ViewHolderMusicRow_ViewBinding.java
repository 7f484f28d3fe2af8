/*
 * Connects a ViewHolderMusicRow to its row layout. The constructor looks up each of the thirteen
 * views by id in the given source view, casts it to the field's type and stores it on the holder.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has another type, so the
 * layout must contain every id. unbind later nulls the same fields and drops the holder, and a
 * second unbind throws.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.misalia.android.R;
import com.misalia.android.ui.profile.ProfilePictureButton;

public class PartyQueueAdapter$ViewHolderMusicRow_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private PartyQueueAdapter.ViewHolderMusicRow target;

    public PartyQueueAdapter$ViewHolderMusicRow_ViewBinding(PartyQueueAdapter.ViewHolderMusicRow target, View source) {
        this.target = target;

        // The quoted string only names the field in the exception message when the lookup fails.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
        target.ivCoverPlay = Utils.findRequiredViewAsType(source, R.id.ivCoverPlay, "field 'ivCoverPlay'", ImageView.class);
        target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tvMainTitle, "field 'tvMainTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
        target.tvExtraInfo = Utils.findRequiredViewAsType(source, R.id.tvExtraInfo, "field 'tvExtraInfo'", TextView.class);
        target.imgExternalService = Utils.findRequiredViewAsType(source, R.id.imgExternalService, "field 'imgExternalService'", ImageView.class);
        target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
        target.laPlaying = Utils.findRequiredViewAsType(source, R.id.laPlaying, "field 'laPlaying'", LottieAnimationView.class);
        target.ivPaused = Utils.findRequiredViewAsType(source, R.id.ivPaused, "field 'ivPaused'", ImageView.class);
        target.flSongStatus = Utils.findRequiredViewAsType(source, R.id.flSongStatus, "field 'flSongStatus'", FrameLayout.class);
        target.foreground = Utils.findRequiredViewAsType(source, R.id.foreground, "field 'foreground'", LinearLayout.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ViewGroup.class);
        target.imgUserAttribution = Utils.findRequiredViewAsType(source, R.id.imgUserAttribution, "field 'imgUserAttribution'",
                ProfilePictureButton.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the holder's fields can still be
        // nulled below while any later call finds null and throws.
        PartyQueueAdapter.ViewHolderMusicRow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the holder's references to the views so it no longer keeps the old layout
        // reachable.
        target.ivCover = null;
        target.ivCoverPlay = null;
        target.tvMainTitle = null;
        target.tvSubtitle = null;
        target.tvExtraInfo = null;
        target.imgExternalService = null;
        target.ivMoreOptions = null;
        target.laPlaying = null;
        target.ivPaused = null;
        target.flSongStatus = null;
        target.foreground = null;
        target.background = null;
        target.imgUserAttribution = null;
    }
}
