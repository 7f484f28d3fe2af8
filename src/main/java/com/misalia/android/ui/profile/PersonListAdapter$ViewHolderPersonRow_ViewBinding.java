/*
 * Binds the five shared person-row views with Butter Knife and clears them again on unbind. The
 * constructor looks each view up by id and assigns it to the holder, failing if one is absent or
 * of another type. unbind nulls the fields and may run only once. The follower-row binding extends
 * this class and runs it first.
 */
package com.misalia.android.ui.profile;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextView;

public class PersonListAdapter$ViewHolderPersonRow_ViewBinding implements Unbinder {
    private PersonListAdapter.ViewHolderPersonRow target;

    public PersonListAdapter$ViewHolderPersonRow_ViewBinding(PersonListAdapter.ViewHolderPersonRow target, View source) {
        this.target = target;

        // The quoted field description appears in the error thrown when the view is absent or of
        // the wrong type.
        target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
        target.verifiedTextview = Utils.findRequiredViewAsType(source, R.id.verified_textview, "field 'verifiedTextview'", VerifiedTextView.class);
        target.btnPictureButton = Utils.findRequiredViewAsType(source, R.id.btn_picture, "field 'btnPictureButton'", ProfilePictureButton.class);
        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", FollowerButton.class);
        target.tvYou = Utils.findRequiredViewAsType(source, R.id.tv_you, "field 'tvYou'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonListAdapter.ViewHolderPersonRow target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing again.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.clContainer = null;
        target.verifiedTextview = null;
        target.btnPictureButton = null;
        target.btnFollow = null;
        target.tvYou = null;
    }
}
