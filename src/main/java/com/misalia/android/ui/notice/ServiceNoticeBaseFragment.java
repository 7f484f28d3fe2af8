/*
 * Abstract fragment that draws a service notice from the ServiceNoticeTheme in its arguments.
 * onCreateView inflates the layout, binds views, injects dependencies, reads the theme (throwing
 * if it is absent), and styles the logo, texts, primary and optional secondary buttons, and the
 * toolbar. Subclasses supply the primary button's action. The secondary button passes a fixed
 * LeaveReason to sessionManager2.observeQueue and then finishes the host. The "service_theme" and
 * "skippable" arguments must be set before the view is created, and the view binding is released
 * in onDestroyView.
 */
package com.misalia.android.ui.notice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.feedback.LeaveReason;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.extensions.TextViewExtensionsKt;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.activity.AmpBaseFragment;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.misalia.ui.drawing.DrawableHelper;

public abstract class ServiceNoticeBaseFragment extends AmpBaseFragment {
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.cta)
    ButtonWithImage btCta;
    @BindView(R.id.btSecondaryCta)
    ButtonWithImage btSecondaryCta;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.ivPlus)
    ImageView ivPlus;
    @BindView(R.id.clMainLayout)
    ConstraintLayout clMainLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvServiceName)
    TextView tvServiceName;
    @BindView(R.id.foreground)
    View foreground;

    /**
     * Assigned through ServiceNoticeBaseFragmentInjector and read only on the secondary-button
     * path.
     */
    PlayerService sessionManager2;

    /**
     * Kept because the fragment can outlive its view; onDestroyView uses it to drop the bound view
     * references.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_service_notice, container, false);
        // Binding comes before theming because every step below writes to the bound views.
        unbinder = ButterKnife.bind(this, view);
        AmpApplication.getAppComponent().inject(this);

        ServiceNoticeTheme theme = getServiceTheme();
        if (theme == null) {
            throw new MissingThemeException();
        }

        clMainLayout.setBackgroundResource(theme.getBackgroundColorRes());
        ivLogo.setImageResource(theme.getLogoRes());
        tvServiceName.setText(theme.getTitleRes());
        tvDesc.setText(theme.getDescRes());

        ServiceNoticeThemeButton noticeThemeButton = theme.getPrimaryCta();
        btCta.setImageResource(noticeThemeButton.getButtonLogoRes());
        // A text resource of 0 leaves the button with its layout's default text.
        if (noticeThemeButton.getButtonResText() != 0) {
            btCta.setTextFormatted(noticeThemeButton.getButtonResText());
        }

        int btBackgroundColor = ResourcesCompat.getColor(getResources(), noticeThemeButton.getButtonColorRes(), null);
        btCta.setBackgroundColor(btBackgroundColor);

        int textColor = ResourcesCompat.getColor(getResources(), theme.getTextColorRes(), null);
        tvServiceName.setTextColor(textColor);
        tvDesc.setTextColor(textColor);

        // For a BIG notice the title uses the big title size and the description uses the normal
        // title size; otherwise the title uses the normal title size and the description uses the
        // description size.
        boolean isBig = theme.getNoticeSize() == ServiceNoticeTheme.NoticeSize.BIG;
        TextViewExtensionsKt.setTextSizeRes(tvServiceName, isBig ? R.dimen.font_size_service_notice_title_big : R.dimen.font_size_service_notice_title);
        TextViewExtensionsKt.setTextSizeRes(tvDesc, isBig ? R.dimen.font_size_service_notice_title : R.dimen.font_size_service_notice_desc);

        Context c = requireContext();
        // The plus icon and the toolbar arrow are tinted with the same colour as the texts.
        Drawable plusDrawable = DrawableHelper.getTintedDrawable(theme.getTextColorRes(), R.drawable.ic_plus, c);
        ivPlus.setImageDrawable(plusDrawable);

        // The toolbar and its tinted back arrow are shown only when the "skippable" argument is
        // true; otherwise the toolbar keeps its layout visibility.
        if (c != null && isSkippable()) {
            toolbar.setVisibility(View.VISIBLE);
            Drawable icon = DrawableHelper.getTintedDrawable(theme.getTextColorRes(), R.drawable.ic_arrow_29_white, c);
            setupToolbarIcon(icon);
        }
        // The secondary button appears only when the theme defines one, and unlike the primary
        // button its text is always set.
        ServiceNoticeThemeButton btSecondaryCta = theme.getSecondaryCta();
        if (btSecondaryCta != null) {
            this.btSecondaryCta.setVisibility(View.VISIBLE);
            this.btSecondaryCta.setImageResource(btSecondaryCta.getButtonLogoRes());
            this.btSecondaryCta.setTextFormatted(btSecondaryCta.getButtonResText());

            int btSecondaryBackgroundColor = ResourcesCompat.getColor(getResources(), btSecondaryCta.getButtonColorRes(), null);
            this.btSecondaryCta.setBackgroundColor(btSecondaryBackgroundColor);

            this.btSecondaryCta.setOnClickListener(this::onSecondaryCtaClick);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder keeps a second call from unbinding again, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Makes the toolbar the activity's action bar, swaps the up indicator for the tinted arrow and
     * hides the title. The cast requires an AmpBaseActivity host.
     */
    private void setupToolbarIcon(Drawable icon) {
        AmpBaseActivity a = (AmpBaseActivity) getActivity();
        // Does nothing if getActivity() returns null or no action bar is available.
        if (a == null) {
            return;
        }

        a.setSupportActionBar(toolbar);
        ActionBar actionBar = a.getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setHomeAsUpIndicator(icon);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    protected ServiceNoticeTheme getServiceTheme() {
        // Returns null when the argument is missing, which makes onCreateView throw MissingThemeException.
        return getArguments().getParcelable("service_theme");
    }

    /**
     * A missing "skippable" key reads as false, but the arguments bundle itself must exist.
     */
    protected boolean isSkippable() {
        return getArguments().getBoolean("skippable");
    }

    /**
     * Bound through the view binding, which wraps it in a debouncing click listener.
     */
    @OnClick(R.id.cta)
    protected abstract void onPrimaryCtaClick();

    private void onSecondaryCtaClick(View v) {
        finishAfterTracking();
    }

    /**
     * The party is left first; the host's supportFinishAfterTransition runs only if a host is present.
     */
    private void finishAfterTracking() {
        sessionManager2.observeQueue(LeaveReason.USER_CREATING_HIS_OWN_PARTY);
        androidx.fragment.app.FragmentActivity host = getHostActivity();
        if (host != null) {
            host.supportFinishAfterTransition();
        }
    }

    /**
     * Declared as an inner class with a private constructor, so only this fragment can create it.
     */
    public class MissingThemeException extends RuntimeException {
        private MissingThemeException() {
            super("No ServiceNoticeTheme specified");
        }
    }
}
