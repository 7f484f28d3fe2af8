/*
 * Binds the onboarding screen's views to OnboardingActivity fields by resource id and connects the
 * skip control's click to the activity, then clears those fields again in reset. inject looks each
 * view up through the Finder against the source object and casts it to the field's declared type.
 * reset nulls the same seventeen fields so the activity stops referencing the view hierarchy. The
 * ids and field names here must stay in step with the activity's annotated fields.
 */
package com.misalia.android.ui.activity;

import butterknife.ButterKnife;

import com.misalia.android.R;

// Generated code from Butter Knife. Do not modify!
public class OnboardingActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from the source's hierarchy, so this must run
   * only after the layout containing all these ids is in place; the quoted string names the field
   * or method in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.activity.OnboardingActivity target, Object source) {
    target.slidingRevealLayout = (com.misalia.android.ui.view.SlidingRevealLayout) finder.findRequiredView(source, R.id.slides_container, "field 'slidingRevealLayout'");
    target.firstVideoView = (com.devbrackets.android.exomedia.ui.widget.VideoView) finder.findRequiredView(source, R.id.vv_first, "field 'firstVideoView'");
    target.secondVideoView = (com.devbrackets.android.exomedia.ui.widget.VideoView) finder.findRequiredView(source, R.id.vv_second, "field 'secondVideoView'");
    target.thirdVideoView = (com.devbrackets.android.exomedia.ui.widget.VideoView) finder.findRequiredView(source, R.id.vv_third, "field 'thirdVideoView'");
    target.fourthVideoView = (com.devbrackets.android.exomedia.ui.widget.VideoView) finder.findRequiredView(source, R.id.vv_fourth, "field 'fourthVideoView'");
    target.tvFirstView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_first, "field 'tvFirstView'");
    target.tvSecondView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_second, "field 'tvSecondView'");
    target.tvThirdView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_third, "field 'tvThirdView'");
    target.tvFourthView = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_fourth, "field 'tvFourthView'");
    target.ivPlaceholderFirst = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_placeholder_first, "field 'ivPlaceholderFirst'");
    target.ivPlaceholderSecond = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_placeholder_second, "field 'ivPlaceholderSecond'");
    target.ivPlaceholderThird = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_placeholder_third, "field 'ivPlaceholderThird'");
    target.ivPlaceholderFourth = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_placeholder_fourth, "field 'ivPlaceholderFourth'");
    target.ivDotFirst = (android.widget.ImageView) finder.findRequiredView(source, R.id.progress_dot_first, "field 'ivDotFirst'");
    target.ivDotSecond = (android.widget.ImageView) finder.findRequiredView(source, R.id.progress_dot_second, "field 'ivDotSecond'");
    target.ivDotThird = (android.widget.ImageView) finder.findRequiredView(source, R.id.progress_dot_third, "field 'ivDotThird'");
    target.ivDotFourth = (android.widget.ImageView) finder.findRequiredView(source, R.id.progress_dot_fourth, "field 'ivDotFourth'");
    // The skip view is not stored in a field; only its click listener keeps a reference to the
    // target, and the debouncing listener filters rapid repeated taps so onSkipClick is not fired
    // twice by one double tap.
    finder.findRequiredView(source, R.id.tv_skip, "method 'onSkipClick'").setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSkipClick();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listener set on the skip view in inject
   * is left attached.
   */
  public static void reset(com.misalia.android.ui.activity.OnboardingActivity target) {
    target.slidingRevealLayout = null;
    target.firstVideoView = null;
    target.secondVideoView = null;
    target.thirdVideoView = null;
    target.fourthVideoView = null;
    target.tvFirstView = null;
    target.tvSecondView = null;
    target.tvThirdView = null;
    target.tvFourthView = null;
    target.ivPlaceholderFirst = null;
    target.ivPlaceholderSecond = null;
    target.ivPlaceholderThird = null;
    target.ivPlaceholderFourth = null;
    target.ivDotFirst = null;
    target.ivDotSecond = null;
    target.ivDotThird = null;
    target.ivDotFourth = null;
  }
}
