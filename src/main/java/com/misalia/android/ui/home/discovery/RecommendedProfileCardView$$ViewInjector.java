/*
 * Binds the recommended profile card's five views in inject and nulls them in reset. A missing id
 * makes inject fail with the field's name.
 */
package com.misalia.android.ui.home.discovery;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.ui.view.ButtonWithImage;

public class RecommendedProfileCardView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RecommendedProfileCardView target, Object source) {
    target.clBody = (ConstraintLayout) finder.findRequiredView(source, R.id.cl_body, "field 'clBody'");
    target.ivProfilePicture = (ImageView) finder.findRequiredView(source, R.id.iv_profile_picture, "field 'ivProfilePicture'");
    target.tvUserName = (TextView) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.viBottomGradient = finder.findRequiredView(source, R.id.vi_bottom_gradient, "field 'viBottomGradient'");
    // The field name differs from its id, so renaming either side must keep this pair matched.
    target.followButton = (ButtonWithImage) finder.findRequiredView(source, R.id.bt_follow, "field 'followButton'");
  }

  public static void reset(RecommendedProfileCardView target) {
    target.clBody = null;
    target.ivProfilePicture = null;
    target.tvUserName = null;
    target.viBottomGradient = null;
    target.followButton = null;
  }
}
