/*
 * Assigns each RecommendedProfileCardView view field from an inflated source view by id, and nulls
 * them all in unbind, which may run only once per binding.
 */
package com.misalia.android.ui.home.discovery.view;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewRecommended;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

public class RecommendedProfileCardView_ViewBinding implements Unbinder {
    private RecommendedProfileCardView target;

    public RecommendedProfileCardView_ViewBinding(RecommendedProfileCardView target, View source) {
        this.target = target;

        target.clBody = Utils.findRequiredViewAsType(source, R.id.cl_body, "field 'clBody'", ConstraintLayout.class);
        // A missing view, or one whose class differs from the one passed, raises an exception
        // naming the quoted field, so layout ids and field types must stay in sync.
        target.ivProfilePicture = Utils.findRequiredViewAsType(source, R.id.iv_profile_picture, "field 'ivProfilePicture'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", VerifiedTextViewRecommended.class);
        // The gradient field is a plain View, so it is found without a type check.
        target.viBottomGradient = Utils.findRequiredView(source, R.id.bottom_gradient_view, "field 'viBottomGradient'");
        // The follow button must be a ButtonWithImage in the layout, or the lookup fails.
        target.followButton = Utils.findRequiredViewAsType(source, R.id.btn_follow_party_users, "field 'followButton'", ButtonWithImage.class);
    }

    @Override
    public void unbind() {
        RecommendedProfileCardView target = this.target;
        if (target == null) {
            // Clearing the target on the first call makes any later unbind throw.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Releases the card's references to its child views.
        target.clBody = null;
        target.ivProfilePicture = null;
        target.tvUserName = null;
        target.viBottomGradient = null;
        target.followButton = null;
    }
}
