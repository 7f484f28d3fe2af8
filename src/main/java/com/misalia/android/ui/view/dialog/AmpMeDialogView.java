/*
 * A dialog body built from a fixed layout plus a caller-chosen bottom layout, whose parts keep
 * their layout visibility until a setter reveals and fills them. Listener setters only store
 * callbacks; show() then attaches them to the five buttons, so they must be set before show(), and
 * setCloseMethod must already have supplied a DismissCallback. A button click runs its listener
 * and then either dismisses through the callback or cross-fades to a stored content view,
 * optionally starting a timer that fades the whole view out and dismisses. The timer is cancelled
 * on each show() and on detach.
 */
package com.misalia.android.ui.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.u;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.CircleTransform;
import com.misalia.android.common.util.DimensUtils;
import com.misalia.android.ui.util.StringUtils;
import com.misalia.android.ui.player.components.DrawableTinter;
import com.misalia.ui.trapezoidlayout.TrapezoidLayout;

import junit.framework.Assert;

public class AmpMeDialogView extends FrameLayout {

    @InjectView(R.id.ib_close)
    ImageButton ibClose;

    @InjectView(R.id.fl_icon)
    FrameLayout flIcon;

    @InjectView(R.id.iv_icon)
    ImageView ivIcon;

    @InjectView(R.id.iv_header_image)
    ImageView ivHeaderImage;

    @InjectView(R.id.iv_header_background)
    ImageView ivHeaderBackground;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.tv_text)
    TextView tvText;

    @InjectView(R.id.ll_body)
    LinearLayout llBody;

    @InjectView(R.id.bt_negative)
    AmpMeDialogButton btNegative;

    @InjectView(R.id.bt_positive)
    AmpMeDialogButton btPositive;

    @InjectView(R.id.bt_neutral)
    AmpMeDialogButton btNeutral;

    @InjectView(R.id.bt_doNotAskAgain)
    AmpMeDialogButton btDoNotAskAgain;

    @InjectView(R.id.bt_remindMeLater)
    AmpMeDialogButton btRemindMeLater;

    @InjectView(R.id.tl_container)
    TrapezoidLayout tlContainer;

    /**
     * Per-button state read by show(): a content view to fade to after a click, and how many
     * milliseconds it stays before the auto-dismiss fade; a null view means the click dismisses at
     * once.
     */
    private View.OnClickListener positiveListener;
    private View positiveContentView;
    private int positiveDuration;

    private View.OnClickListener doNotAskAgainListener;

    private View.OnClickListener remindMeLaterListener;

    private View.OnClickListener neutralListener;

    private View.OnClickListener negativeListener;
    private View negativeContentView;
    private int negativeDuration;

    /**
     * Created only by fadeToContent for a positive duration; cancelTimer stops it but keeps the
     * reference, fadeOutAndDismiss clears it.
     */
    private CountDownTimer autoDismissTimer;

    private DismissCallback dismissCallback;


    /**
     * Runs before the dismiss callback when the close button is tapped; it is read at click time,
     * so it may be set before or after setCloseMethod.
     */
    private View.OnClickListener closeButtonListener;

    private final Context context;
    private View contentView;

    /**
     * The layout is inflated without a parent so the bottom layout can be slotted into
     * ll_bottom_content and the fields bound against contentView before it is attached to this
     * view.
     */
    public AmpMeDialogView(Context context, int bottomContentViewResourceId) {
        super(context);
        this.context = context;

        contentView = inflate(getContext(), R.layout.view_ampme_dialog, null);
        ViewGroup bottomContent = (ViewGroup) ButterKnife.findById(contentView, R.id.ll_bottom_content);
        View bottomView = inflate(getContext(), bottomContentViewResourceId, null);
        bottomContent.addView(bottomView);
        // Injecting against contentView rather than this works before addView, since the ids live
        // in that detached tree.
        ButterKnife.inject(this, contentView);
        addView(contentView);

        Resources resources = getResources();
        // The close icon is tinted with the popup close colour instead of keeping the drawable's
        // own colours.
        ibClose.setImageDrawable(DrawableTinter.getTintedDrawable(
                resources, R.drawable.icn_close,
                ContextCompat.getColor(context, R.color.popup_close_color)));
    }

    public void show() {
        // Fails with a junit assertion error unless setCloseMethod ran first, since every dismiss
        // path calls the callback.
        Assert.assertNotNull(dismissCallback);
        // Undoes any earlier cross-fade: a running timer is stopped, the alternate content views
        // are hidden and the main content shown again, so a reused view starts from its initial
        // state.
        cancelTimer();
        setViewVisibility(positiveContentView, GONE);
        setViewVisibility(negativeContentView, GONE);
        setViewVisibility(contentView, VISIBLE);
        // Listeners and content views are captured now; changing them after show() has no effect
        // until show() is called again.
        configureButton(this.btPositive, this.positiveListener, positiveContentView, positiveDuration);
        configureButton(this.btNegative, this.negativeListener, negativeContentView, negativeDuration);
        configureButton(this.btNeutral, this.neutralListener, null, 0);
        configureButton(this.btDoNotAskAgain, this.doNotAskAgainListener, null, 0);
        configureButton(this.btRemindMeLater, this.remindMeLaterListener, null, 0);
        if (DimensUtils.supportsElevation()) {
            u.b(flIcon, DimensUtils.dpToPx(4));
        }
    }

    /**
     * Reveals the header background, icon frame and icon before the URL and ivIcon are handed to
     * the chained calls.
     */
    public void setIconViaUrl(String url) {
        ivHeaderBackground.setVisibility(VISIBLE);
        flIcon.setVisibility(VISIBLE);
        ivIcon.setVisibility(VISIBLE);
        com.squareup.picasso.u.c()
          .a(url)
          .a(ivIcon);
    }

    public void setProfilePictureViaUrl(String url) {
        ivHeaderBackground.setVisibility(VISIBLE);
        flIcon.setVisibility(VISIBLE);
        ivIcon.setVisibility(VISIBLE);
        // Padding is cleared so the picture fills the icon; an empty URL passes the placeholder
        // resource in place of the URL, a non-empty one also passes the placeholder to b, and both
        // chains then get a CircleTransform and ivIcon.
        ivIcon.setPadding(0, 0, 0, 0);

        (StringUtils.isEmpty(url)
                ? com.squareup.picasso.u.c().a(R.drawable.icn_profile_photo_placeholder)
                : com.squareup.picasso.u.c()
                                        .a(url)
                                        .b(R.drawable.icn_profile_photo_placeholder))
          .a(new CircleTransform())
          .a(ivIcon);
    }

    public void setIcon(int drawableId) {
        ivHeaderBackground.setVisibility(VISIBLE);
        flIcon.setVisibility(VISIBLE);
        ivIcon.setVisibility(VISIBLE);
        ivIcon.setImageResource(drawableId);
    }

    /**
     * setIcon leaves padding alone, so this puts the same value on all four sides over whatever
     * ivIcon had, including padding from an earlier call.
     */
    public void setIconWithPadding(int drawableId, int paddingDP) {
        setIcon(drawableId);
        int paddingPx = DimensUtils.dpToPx(paddingDP);
        ivIcon.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    /**
     * Shares the header background with the icon setters, so either kind of header reveals it.
     */
    public void setHeaderImage(int drawableId) {
        ivHeaderBackground.setVisibility(VISIBLE);
        ivHeaderImage.setVisibility(VISIBLE);
        ivHeaderImage.setImageResource(drawableId);
    }

    public void setTitle(String title) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title);
    }

    public void setText(String text) {
        tvText.setVisibility(VISIBLE);
        tvText.setText(text);
    }

    /**
     * Only stores the listener for show() to attach; null is allowed and the click still dismisses
     * or fades.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    /**
     * Only text and icon setters reveal a button, so one never given text or an icon keeps its
     * layout visibility even when a listener is set.
     */
    public void setPositiveText(String positiveText) {
        btPositive.setVisibility(VISIBLE);
        btPositive.setText(positiveText);
    }

    public void setPositiveIcon(int drawableRes) {
        btPositive.setVisibility(VISIBLE);
        btPositive.setImageResource(drawableRes);
    }

    public void setDoNotAskAgainListener(View.OnClickListener listener) {
            this.doNotAskAgainListener = listener;
        }

    public void setDoNotAskAgainText(String text) {
            btDoNotAskAgain.setVisibility(VISIBLE);
            btDoNotAskAgain.setText(text);
        }

    public void setRemindMeLaterListener(View.OnClickListener listener) {
        this.remindMeLaterListener = listener;
    }

    public void setRemindMeLaterText(String remindMeLaterText) {
        btRemindMeLater.setVisibility(VISIBLE);
        btRemindMeLater.setText(remindMeLaterText);
    }

    public void setNeutralListener(View.OnClickListener listener) {
        this.neutralListener = listener;
    }

    public void setCloseButtonListener(View.OnClickListener listener) {
        this.closeButtonListener = listener;
    }

    public void setNeutralText(String neutralText) {
        btNeutral.setVisibility(VISIBLE);
        btNeutral.setText(neutralText);
    }

    public void setNeutralIcon(int drawableRes) {
        btNeutral.setVisibility(VISIBLE);
        btNeutral.setImageResource(drawableRes);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    public void setNegativeText(String negativeText) {
        btNegative.setVisibility(VISIBLE);
        btNegative.setText(negativeText);
    }

    public void setNegativeIcon(int drawableRes) {
        btNegative.setVisibility(VISIBLE);
        btNegative.setImageResource(drawableRes);
    }

    public void setCloseMethod(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;

        // dismissCallback is read from the field at click time, so a later setCloseMethod call
        // also replaces the callback for this button.
        ibClose.setOnClickListener(v -> {
                if (closeButtonListener != null) {
                    closeButtonListener.onClick(v);
                }
                this.dismissCallback.onDismiss();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending auto-dismiss so its onFinish cannot fade and dismiss a view that is no
        // longer in a window.
        cancelTimer();
    }

    /**
     * Fades contentView out in 100 ms, hides it, fades view in over 100 ms and only then starts
     * the timer, so the timer counts from the swap: with duration 2000 the 300 ms dismiss fade
     * starts about 2100 ms after the click.
     */
    private void fadeToContent(final View view, int duration) {
        // With a zero or negative duration no new timer is created here.
        if (duration > 0) {
            this.autoDismissTimer = new CountDownTimer(duration, 50) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    fadeOutAndDismiss();
                }
            };
        }

        contentView.animate()
                   .alpha(0)
                   .setDuration(100)
                   .setListener(new AnimatorListenerAdapter() {
                       @Override
                       public void onAnimationEnd(Animator animation) {
                           super.onAnimationEnd(animation);
                           // INVISIBLE keeps contentView's space in the layout, and alpha is reset
                           // to 1 so a later show() makes it visible fully opaque.
                           contentView.setVisibility(INVISIBLE);
                           contentView.setAlpha(1);
                           contentView.clearAnimation();

                           // Starting at alpha 0 before making view visible keeps it from flashing
                           // at full opacity before its fade-in.
                           view.setAlpha(0);
                           view.setVisibility(VISIBLE);
                           view.animate()
                               .setDuration(100)
                               .alpha(1);
                           if (autoDismissTimer != null) {
                               autoDismissTimer.start();
                           }
                       }
                   });
    }

    private void fadeOutAndDismiss() {
        cancelTimer();
        autoDismissTimer = null;
        // Fades this whole view, not only contentView, over 300 ms before notifying the callback.
        animate()
          .setDuration(300)
          .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                  dismissCallback.onDismiss();
                  // Alpha is restored and the listener removed because a view reuses one property
                  // animator, so the listener would otherwise fire again on later animations of
                  // this view.
                  setAlpha(1);
                  animate().setListener(null);
                  clearAnimation();
              }
          })
          .alpha(0);
    }

    private void setViewVisibility(View view, int visibility) {
        // Tolerates null because the per-button content views are optional.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void cancelTimer() {
        // Cancels without clearing the field; fadeOutAndDismiss is the place that nulls it.
        if (this.autoDismissTimer != null) {
            this.autoDismissTimer.cancel();
        }
    }

    /**
     * Wires one button: the optional listener runs first, then the click either dismisses through
     * the callback when contentView is null or cross-fades to contentView with the given duration.
     */
    private void configureButton(AmpMeDialogButton button,
                                 final View.OnClickListener listener,
                                 final View contentView,
                                 final int duration) {
        button.setOnClickListener(v -> {

                if (listener != null) {
                    listener.onClick(v);
                }
                if (contentView == null) {
                    dismissCallback.onDismiss();
                } else {
                    fadeToContent(contentView, duration);
                }
        });
    }


    public void setNeutralStyle(){
        // Both styles only swap the trapezoid container's gradient start and end colours from
        // colour resources.
        tlContainer.setGradientStartColorRes(R.color.neutral_gradient_start);
        tlContainer.setGradientEndColorRes(R.color.neutral_gradient_end);
    }

    public void setErrorStyle(){
        tlContainer.setGradientStartColorRes(R.color.error_gradient_start);
        tlContainer.setGradientEndColorRes(R.color.error_gradient_end);
    }

    public void addBodyView(View view) {
        // Appends after any children llBody already holds.
        llBody.addView(view);
    }

    /**
     * Invoked by the close button, by buttons without a content view and when the auto-dismiss
     * fade ends; this view does not hide or detach itself on that call.
     */
    public interface DismissCallback {
        void onDismiss();
    }

}
