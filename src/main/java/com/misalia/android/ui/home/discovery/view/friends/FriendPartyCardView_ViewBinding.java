/*
 * Looks up the five views FriendPartyCardView uses by id in the source view and assigns them to
 * its fields; unbind sets the same fields back to null.
 */
package com.misalia.android.ui.home.discovery.view.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.ampplayer.R;

public class FriendPartyCardView_ViewBinding implements Unbinder {
    private FriendPartyCardView target;

    public FriendPartyCardView_ViewBinding(FriendPartyCardView target, View source) {
        this.target = target;

        // Each required lookup throws when its id is missing or the view is not of the requested
        // class, such as a friendsPartyList that is not a FriendsPartyListLayout.
        target.clBody = Utils.findRequiredViewAsType(source, R.id.clBody, "field 'clBody'", ConstraintLayout.class);
        target.ivBackgroundCover = Utils.findRequiredViewAsType(source, R.id.ivBackgroundCover, "field 'ivBackgroundCover'", ImageView.class);
        target.tvPartyHostName = Utils.findRequiredViewAsType(source, R.id.tvPartyHostName, "field 'tvPartyHostName'", TextView.class);
        target.tvSongTile = Utils.findRequiredViewAsType(source, R.id.tvSongTile, "field 'tvSongTile'", TextView.class);
        target.friendsPartyListLayout = Utils.findRequiredViewAsType(source, R.id.friendsPartyList, "field 'friendsPartyListLayout'", FriendsPartyListLayout.class);
    }

    @Override
    public void unbind() {
        FriendPartyCardView target = this.target;
        // Unbinding twice fails here, because the reference is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clBody = null;
        target.ivBackgroundCover = null;
        target.tvPartyHostName = null;
        target.tvSongTile = null;
        target.friendsPartyListLayout = null;
    }
}
