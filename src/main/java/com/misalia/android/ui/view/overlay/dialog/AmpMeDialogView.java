/*
 * A dialog overlay built from the view_dialog layout, with a caller's content layout inserted into
 * it; setters reveal and fill the header, text and buttons. Button listeners are only stored by
 * their setters and take effect when updateButtons binds them, so updateButtons must run after
 * setup. A click runs the stored listener, then either cross-fades to follow-up content with an
 * optional auto-dismiss countdown, or asks the CloseCallback to close the dialog. The close icon
 * comes asynchronously from iconLoader, which is subscribed while the view is attached and
 * cancelled on detach.
 */
package com.misalia.android.ui.view.overlay.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.CircleTransformation;
import com.misalia.android.common.helpers.DeviceHelper;
import com.misalia.android.extensions.TextViewExtensionsKt;
import com.misalia.android.ui.player.components.DrawableLoaders;
import com.misalia.ui.trapezoidlayout.TrapezoidLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.music.loader.Cancellable;
import app.music.loader.TextUtils;
import app.async.Future;

public class AmpMeDialogView extends FrameLayout {
    @BindView(R.id.fl_icon)
    FrameLayout flIcon;
    @BindView(R.id.ll_body)
    LinearLayout llBody;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ab_dialog_tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ab_dialog_tl_container)
    TrapezoidLayout tlContainer;
    @BindView(R.id.iv_header_background)
    ImageView ivHeaderBackground;
    @BindView(R.id.iv_header_image)
    ImageView ivHeaderImage;
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    @BindView(R.id.bt_positive_action)
    AmpMeDialogButton btPositive;
    @BindView(R.id.bt_negative_action)
    AmpMeDialogButton btNegative;
    @BindView(R.id.bt_do_not_ask_again)
    AmpMeDialogButton btDoNotAskAgain;
    @BindView(R.id.bt_remind_me_later)
    AmpMeDialogButton btRemindMeLater;
    @BindView(R.id.bt_neutral)
    AmpMeDialogButton btNeutral;
    /**
     * When true, a button with no follow-up content closes the dialog after its listener runs.
     */
    private boolean autoDismiss = true;
    private View.OnClickListener closeButtonListener;
    /**
     * Must be set through setCloseMethod before any button click, close click or auto-dismiss
     * tries to close the dialog, since each of them calls it directly.
     */
    private CloseCallback closeCallback;
    /**
     * Field initializers run after super(context), so getContext already works here. The layout is
     * inflated without a parent and added as a child in the constructor.
     */
    private final View contentView = inflate(getContext(), R.layout.view_dialog, null);
    private Cancellable subscription;
    private View positiveContent;
    /**
     * Auto-dismiss delay after the positive follow-up content appears; zero or less means no
     * countdown.
     */
    private int positiveDelayMs;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener doNotAskAgainListener;
    private View.OnClickListener remindMeLaterListener;
    private View.OnClickListener neutralListener;
    private View negativeContent;
    private int negativeDelayMs;
    /**
     * Created for each transition and started only after the follow-up content has faded in.
     */
    private CountDownTimer autoDismissTimer;
    private final Future<Drawable> iconLoader;

    public AmpMeDialogView(Context context, final int contentLayout) {
        super(context);
        final ViewGroup contentContainer = (ViewGroup) contentView.findViewById(R.id.ll_content_container);
        // The caller's layout is inserted before binding, so the id lookups also cover its views.
        contentContainer.addView(inflate(getContext(), contentLayout, null));
        ButterKnife.bind(this, contentView);
        addView(contentView);
        // The drawable is applied later, through the success listener added in onAttachedToWindow.
        iconLoader = DrawableLoaders.stateDrawable(getResources(), R.drawable.b_ic_close_grey_large,
                ContextCompat.getColor(getContext(), 2131034414));
    }

    public void addContent(final View view) {
        llBody.addView(view);
    }

    private void cancelAutoDismiss() {
        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
        }
    }

    /**
     * Fades the whole dialog out over 300 ms, then closes it. The end handler restores alpha 1 and
     * removes the listener, because a ViewPropertyAnimator keeps its listener for later animations
     * and would otherwise close the dialog again when any future animate() call ends.
     */
    private void fadeOutAndClose() {
        cancelAutoDismiss();
        // Cleared so a later cancelAutoDismiss, from updateButtons or detach, has nothing left to
        // cancel.
        autoDismissTimer = null;
        animate().setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        closeCallback.close();
                        setAlpha(1.0f);
                        animate().setListener(null);
                        clearAnimation();
                    }
                })
                .alpha(0);
    }

    /**
     * Cross-fades from the main content to content. The main view fades out over 100 ms, is hidden
     * and reset to opaque for a later updateButtons, and then content fades in from 0 over 100 ms.
     * The countdown is created first but started only in the end handler, so a 3000 ms delay
     * counts from the end of the fade-out.
     */
    private void transitionTo(final View content, final int autoDismissTimeMs) {
        if (autoDismissTimeMs > 0) {
            // Ticks every 50 ms, but only onFinish acts.
            autoDismissTimer = new CountDownTimer(autoDismissTimeMs, 50) {

                @Override
                public void onFinish() {
                    fadeOutAndClose();
                }

                @Override
                public void onTick(final long millisUntilFinished) {

                }
            };
        }
        contentView.animate()
                .alpha(0)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        contentView.setVisibility(INVISIBLE);
                        contentView.setAlpha(1.0f);
                        contentView.clearAnimation();
                        content.setAlpha(0.0f);
                        content.setVisibility(VISIBLE);
                        content.animate()
                                .setDuration(100)
                                .alpha(1.0f);

                        if (autoDismissTimer != null) {
                            autoDismissTimer.start();
                        }
                    }
                });
    }

    public void applyAlternateGradient() {
        tlContainer.setGradientStartColorRes(R.color.alert_red_alternate);
        tlContainer.setGradientEndColorRes(R.color.alert_red);
    }

    public void setHeaderColor(final int colorRes) {
        tlContainer.setGradientStartColorRes(colorRes);
        tlContainer.setGradientEndColorRes(colorRes);
    }

    /**
     * The second argument is resolved as a dimension resource id into pixels and applied to all
     * four sides.
     */
    public void setIconWithPadding(final int iconRes, final int paddingPx) {
        setIcon(iconRes);
        final int padding = getResources().getDimensionPixelSize(paddingPx);
        ivIcon.setPadding(padding, padding, padding, padding);
    }

    public void setAutoDismissOnButtonClick(final boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setCloseButtonListener(final View.OnClickListener listener) {
        closeButtonListener = listener;
    }

    private void setCloseIcon(final Drawable icon) {
        ibClose.setImageDrawable(icon);
    }

    private void setCloseIconOnUiThread(final Drawable icon) {
        // Hands the drawable to AmpApplication.runOnMainThread so ibClose is changed on the main
        // thread, whatever thread the loader reports from.
        AmpApplication.runOnMainThread(() -> setCloseIcon(icon));
    }

    public void showCloseButton() {
        ibClose.setVisibility(VISIBLE);
    }

    public void setCloseMethod(final CloseCallback callback) {
        closeCallback = callback;
        // The close button gets its click handler only here, together with the callback it needs.
        ibClose.setOnClickListener(v->onCloseClicked(v));
    }

    public void setDoNotAskAgainListener(final View.OnClickListener listener) {
        doNotAskAgainListener = listener;
    }

    public void setDoNotAskAgainText(final String text) {
        btDoNotAskAgain.setVisibility(VISIBLE);
        btDoNotAskAgain.setText(text);
    }

    public void setHeaderImage(final int drawableId) {
        ivHeaderBackground.setVisibility(VISIBLE);
        ivHeaderImage.setVisibility(VISIBLE);
        ivHeaderImage.setImageResource(drawableId);
    }

    public void setIcon(final Drawable icon) {
        ivHeaderBackground.setVisibility(VISIBLE);
        flIcon.setVisibility(VISIBLE);
        ivIcon.setVisibility(VISIBLE);
        ivIcon.setImageDrawable(icon);
    }

    public void setIcon(final int id) {
        ivHeaderBackground.setVisibility(VISIBLE);
        flIcon.setVisibility(VISIBLE);
        ivIcon.setVisibility(VISIBLE);
        ivIcon.setImageResource(id);
    }

    public void setIconViaUrl(final String url) {
        ivHeaderBackground.setVisibility(VISIBLE);
        flIcon.setVisibility(VISIBLE);
        ivIcon.setVisibility(VISIBLE);
        Picasso.get()
                .load(url)
                .into(ivIcon);
    }

    public void setNegativeIcon(final int id) {
        btNegative.setVisibility(VISIBLE);
        btNegative.setImageResource(id);
    }

    public void setNegativeListener(final View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setNegativeText(final String text) {
        btNegative.setVisibility(VISIBLE);
        btNegative.setText(text);
    }

    public void setNeutralIcon(final int id) {
        btNeutral.setVisibility(VISIBLE);
        btNeutral.setImageResource(id);
    }

    public void setNeutralListener(final View.OnClickListener listener) {
        neutralListener = listener;
    }

    public void setNeutralText(final String text) {
        btNeutral.setVisibility(VISIBLE);
        btNeutral.setText(text);
    }

    public void setPositiveIcon(final int id) {
        btPositive.setVisibility(VISIBLE);
        btPositive.setImageResource(id);
    }

    public void setPositiveListener(final View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setPositiveText(final String text) {
        btPositive.setVisibility(VISIBLE);
        btPositive.setText(text);
    }

    public void setProfilePictureViaUrl(final String url) {
        ivHeaderBackground.setVisibility(VISIBLE);
        flIcon.setVisibility(VISIBLE);
        ivIcon.setVisibility(VISIBLE);
        // Padding is cleared so the round picture fills the icon frame, overriding any padding
        // left by setIconWithPadding.
        ivIcon.setPadding(0, 0, 0, 0);

        RequestCreator request;
        // A null or empty URL loads ic_person directly, while a URL falls back to ic_person on
        // error. Either result is cropped by CircleTransformation.
        if (TextUtils.isNullOrEmpty(url)) {
          request = Picasso.get().load(R.drawable.ic_person);
        } else {
          request = Picasso.get().load(url);
          request.error(R.drawable.ic_person);
        }

        request.transform(new CircleTransformation());
        request.into(ivIcon);
    }

    public void setRemindMeLaterListener(final View.OnClickListener listener) {
        remindMeLaterListener = listener;
    }

    public void setRemindMeLaterText(final String text) {
        btRemindMeLater.setVisibility(VISIBLE);
        btRemindMeLater.setText(text);
    }

    public void setText(final String text) {
        tvText.setVisibility(VISIBLE);
        tvText.setText(text);
    }

    public void setTextColor(final int id) {
        TextViewExtensionsKt.setTextColorRes(tvText, id);
    }

    public void setTextPadding(final int paddingPx) {
        // The argument is a dimension resource id, resolved to pixels for all four sides.
        final int padding = getResources().getDimensionPixelSize(paddingPx);
        tvText.setPadding(padding, padding, padding, padding);
    }

    public void setTextSize(final int sizeSp) {
        // getDimension already converts the resource to pixels, so the size is applied with
        // COMPLEX_UNIT_PX to avoid scaling it twice.
        final float textSize = getResources().getDimension(sizeSp);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTitle(final String title) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title);
    }

    public void applyDefaultGradient() {
        tlContainer.setGradientStartColorRes(R.color.primary_color);
        tlContainer.setGradientEndColorRes(R.color.primary_color_variant_alpha_100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes again on every attach; the listener sets the close icon once the drawable is
        // ready.
        subscription = iconLoader.addSuccessListener(this::setCloseIconOnUiThread);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAutoDismiss();
        // Stops the countdown and the icon subscription so neither acts on a detached dialog;
        // subscription was set by the onAttachedToWindow that came before.
        subscription.cancel();
    }

    /**
     * The listener runs first. Non-null content then starts a transition with its delay; otherwise
     * the dialog closes only when autoDismiss is true. With autoDismiss false, for example, a
     * neutral click runs its listener and leaves the dialog open.
     */
    private void onButtonClicked(final View.OnClickListener listener, final View content,
                                 final int autoDismissTimeMs, final View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (content != null) {
            transitionTo(content, autoDismissTimeMs);
        } else if (autoDismiss) {
            closeCallback.close();
        }
    }

    private void onCloseClicked(final View v) {
        if (closeButtonListener != null) {
            closeButtonListener.onClick(v);
        }
        closeCallback.close();
    }

    private void setViewVisibility(final View view, final int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void bindButton(final AmpMeDialogButton button,
                            final View.OnClickListener clickListener,
                            final View content,
                            final int autoDismissTimeMs) {
        button.setOnClickListener(v->onButtonClicked(clickListener, content, autoDismissTimeMs, v));
    }

    /**
     * Returns the dialog to its main state before rebinding: it stops any countdown, hides both
     * follow-up views and shows the main content again. Each button captures its listener, content
     * and delay at this moment, so setters called afterwards need another updateButtons.
     */
    public void updateButtons() {
        cancelAutoDismiss();
        setViewVisibility(positiveContent, GONE);
        setViewVisibility(negativeContent, GONE);
        setViewVisibility(contentView, VISIBLE);
        bindButton(btPositive, positiveListener, positiveContent, positiveDelayMs);
        bindButton(btNegative, negativeListener, negativeContent, negativeDelayMs);

        if (btNeutral != null) {
            // Neutral, do-not-ask-again and remind-me-later have no follow-up content, so a click
            // runs the listener and then closes the dialog if autoDismiss is set.
            bindButton(btNeutral, neutralListener, null, 0);
        }
        if (btDoNotAskAgain != null) {
            bindButton(btDoNotAskAgain, doNotAskAgainListener, null, 0);
        }
        if (btRemindMeLater != null) {
            bindButton(btRemindMeLater, remindMeLaterListener, null, 0);
        }

        // Raises the icon frame by 4 dp, converted to pixels, on Nougat and later only.
        if (DeviceHelper.isNougatOrLater()) {
            androidx.core.view.ViewCompat.setElevation(flIcon, DeviceHelper.dpToPx(4));
        }
    }

    /**
     * Supplied by the host to remove the dialog; called by button clicks, the close button and the
     * auto-dismiss fade.
     */
    public interface CloseCallback {

        void close();
    }
}
