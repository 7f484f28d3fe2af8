/*
 * Binds the header views of a follower-list row with Butter Knife, after the parent binding has
 * bound the shared person-row views. unbind clears the two headers, then hands off to the parent
 * to clear its own fields.
 */
package com.misalia.android.ui.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.misalia.android.R;

public class CurrentUserFollowersListAdapter$ViewHolderFollowerListRow_ViewBinding extends PersonListAdapter$ViewHolderPersonRow_ViewBinding {
    private CurrentUserFollowersListAdapter.ViewHolderFollowerListRow target;

    public CurrentUserFollowersListAdapter$ViewHolderFollowerListRow_ViewBinding(CurrentUserFollowersListAdapter.ViewHolderFollowerListRow target, View source) {
        // The parent binding runs first, so the base row fields are set before the header fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the id is absent or has another type; the quoted field
        // name goes into that error message.
        target.tvHeaderNewFollowers = Utils.findRequiredViewAsType(source, R.id.tv_header_new_followers, "field 'tvHeaderNewFollowers'", TextView.class);
        target.tvHeaderEveryoneElse = Utils.findRequiredViewAsType(source, R.id.tv_header_everyone_else, "field 'tvHeaderEveryoneElse'", TextView.class);
    }

    @Override
    public void unbind() {
        CurrentUserFollowersListAdapter.ViewHolderFollowerListRow target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.tvHeaderNewFollowers = null;
        target.tvHeaderEveryoneElse = null;

        // The parent keeps its own target reference and clears the base fields after this.
        super.unbind();
    }
}
