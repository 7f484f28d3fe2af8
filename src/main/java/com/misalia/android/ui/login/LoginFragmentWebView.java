/*
 * Runs a service's OAuth login inside WebViews held in one container and watches each URL until
 * the app's redirect URI appears. That redirect is then handed to the app as an ACTION_VIEW
 * intent. Page loads fade a loading overlay in and out, windows the page opens become extra
 * WebViews stacked in the same container, and SSL errors raise an overlay dialog. The URL, service
 * type and skip flag travel in the arguments Bundle set by newInstance and are read back when the
 * view is created and on clicks. onDestroyView removes every child of the container and destroys
 * each WebView among them.
 */
package com.misalia.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.helpers.DeviceUtils2;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.activity.AmpBaseFragment;
import com.misalia.android.ui.activity.ServiceLoginWebViewActivity;
import com.misalia.android.ui.view.ProgressBarTinter;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.model.music.MusicService;

import app.analytics.AnalyticsReporter;

public class LoginFragmentWebView extends AmpBaseFragment {
    /**
     * Holds the main WebView and any pop-up windows. Being a FrameLayout, the child added last is
     * drawn on top.
     */
    @BindView(R.id.webviews_container)
    FrameLayout webviewsContainer;
    /**
     * Made invisible once the redirect URI is caught.
     */
    @BindView(R.id.ll_fragment_webview)
    ViewGroup llFragmentWebview;
    /**
     * Only its alpha is animated, by the page start and finish callbacks.
     */
    @BindView(R.id.login_webview_overlay)
    FrameLayout loadingOverlay;
    @BindView(R.id.login_webview_loading)
    ProgressBar pbWebviewLoading;
    /**
     * Shown only when the skippable argument is true.
     */
    @BindView(R.id.login_button_skip)
    View buttonSkip;
    /**
     * One client is shared by the main WebView and every pop-up, so redirect, overlay and SSL
     * handling apply to all of them.
     */
    final WebViewClient webClient = new LoginWebViewClient();

    /**
     * These keys match the ones read in onViewCreated, getServiceType and isSkippable. The type is
     * stored as a Serializable.
     */
    public static LoginFragmentWebView newInstance(String oauth2Url, MusicService.Type service, boolean skippable) {
        Bundle args = new Bundle();
        args.putString("url", oauth2Url);
        args.putSerializable("service", service);
        args.putBoolean("skippable", skippable);
        LoginFragmentWebView fragment = new LoginFragmentWebView();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every WebView, main or pop-up, gets these settings. Multiple-window support is what routes
     * the page's window requests to onCreateWindow.
     */
    private static WebView createWebView(Context context) {
        WebView webview = new WebView(context);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        // disable autofill
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        return webview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String url = getArguments().getString("url");

        final WebView webview = createWebView(getContext());


        webview.setWebViewClient(webClient);

        // Handles windows that the page opens and closes.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                // The window is taken out of the container and destroyed. removeView ignores a
                // window that was never added there.
                webviewsContainer.removeView(window);
                window.destroy();
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, android.os.Message resultMsg) {
                // The new window gets the same settings and the shared client and is added on top
                // of the container. Returning true tells WebView that a window was supplied.
                WebView newWebView = createWebView(view.getContext());
                // Reusing this chrome client lets pop-ups opened from a pop-up be handled the same
                // way.
                newWebView.setWebChromeClient(this);
                newWebView.setWebViewClient(webClient);
                webviewsContainer.addView(newWebView);
                // resultMsg.obj holds a WebViewTransport. The new view must be set on it before
                // sendToTarget, which lets WebView load the pop-up content into that view.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        // The colour comes from the service type stored by newInstance.
        ProgressBarTinter.tint(pbWebviewLoading,
                getResources().getColor(ServiceTheme.forService(getServiceType()).getProgressRes()));

        // The overlay starts fully transparent; onPageStarted fades it in once loading begins.
        loadingOverlay.setAlpha(0);
        // The main WebView is added first, so pop-ups added later sit above it.
        webviewsContainer.addView(webview);
        webview.loadUrl(url);

        setupSkipButton();
    }

    @Override
    public void onDestroyView() {
        // Each pass removes the current last child until the count reaches zero. WebViews are
        // destroyed after they leave the container; any other child is only removed.
        while (webviewsContainer.getChildCount() > 0) {
            View child = webviewsContainer.getChildAt(webviewsContainer.getChildCount() - 1);
            webviewsContainer.removeView(child);
            if (child instanceof WebView) {
                ((WebView) child).destroy();
            }
        }
        super.onDestroyView();
    }

    /**
     * Returns null if no service was stored, and the cast throws for any other Serializable under
     * this key.
     */
    private MusicService.Type getServiceType() {
        return (MusicService.Type) getArguments().getSerializable("service");
    }

    /**
     * Called after each page finishes, pop-up pages included, because every window shares
     * webClient. Only alpha changes; the overlay's visibility is left as is.
     */
    private void hideLoadingOverlay() {
        loadingOverlay
                .animate()
                .alpha(0)
                .start();
    }

    /**
     * The callback is optional. The analytics report is sent with the flag true whether or not a
     * callback was found.
     */
    private void onSkipClicked(View view) {
        LoginFragmentFactory.SkipCallback callback = getCallback();

        if (callback != null) {
            callback.onSkip();
        }

        AnalyticsReporter.getInstance().reportMusicServiceLogin(getServiceType(), true);
    }

    private void showLoadingOverlay() {
        loadingOverlay
                .animate()
                .alpha(1)
                .start();
    }

    private boolean isSkippable() {
        return getArguments().getBoolean("skippable", false /* false is Default Value if there is no such key */);
    }

    /**
     * Runs on each view creation. A screen that cannot be skipped removes the button from layout
     * with GONE.
     */
    private void setupSkipButton() {
        if (isSkippable()) {
            buttonSkip.setVisibility(View.VISIBLE);
            buttonSkip.setOnClickListener(this::onSkipClicked);
        } else {
            buttonSkip.setVisibility(View.GONE);
        }
    }

    /**
     * The parent fragment is checked before the activity. Returns null when neither implements SkipCallback, and then
     * skipping only reports analytics.
     */
    private LoginFragmentFactory.SkipCallback getCallback() {
        if (getParentFragment() != null && getParentFragment() instanceof LoginFragmentFactory.SkipCallback) {
            return (LoginFragmentFactory.SkipCallback) getParentFragment();
        } else if (getActivity() != null && getActivity() instanceof LoginFragmentFactory.SkipCallback) {
            return (LoginFragmentFactory.SkipCallback) getActivity();
        } else {
            return null;
        }
    }

    /**
     * Shared by every WebView of this fragment. It drives the loading overlay, catches the
     * redirect URI and reports SSL errors through dialogs.
     */
    private class LoginWebViewClient extends WebViewClient {


        /**
         * Used only by the SSL dialog's positive button. url here is a package name passed to
         * openPlayStore, and v is ignored.
         */
        private void onUpdateClick(String url, View v) {
            getHostActivity().openPlayStore(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoadingOverlay();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoadingOverlay();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The redirect prefix is read from resources for every URL. Any URL that starts with
            // it counts as the redirect, whatever follows.
            String redirectKey =
                    AmpApplication.getContext().getString(R.string.redirect_after_token_uri);
            // hand the redirect URI over to the app through an intent
            if (url.startsWith(redirectKey)) {
                // When the fragment is not added the redirect is still swallowed (true is returned), but
                // nothing is launched.
                if (isAdded()) {
                    llFragmentWebview.setVisibility(View.INVISIBLE);
                    // The full redirect URL, query included, goes out as an ACTION_VIEW intent
                    // with NEW_TASK and SINGLE_TOP flags.
                    IntentBuilder intentBuilder = Navigator.newIntentBuilder(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    intentBuilder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentBuilder.start();
                    // Only a ServiceLoginWebViewActivity host is closed. Other hosts keep this
                    // fragment on screen with its content invisible.
                    if (getActivity() instanceof ServiceLoginWebViewActivity) {
                        getActivity().finish();
                    }
                }
                return true;
            } else {
                // Any other URL returns false and loads in the same WebView.
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // WebViewClient's default cancels the load, so the page stops whichever dialog
            // follows.
            super.onReceivedSslError(view, handler, error);

            // An SSL_INVALID error offers a WebView update. Any other error, or a null one, shows
            // a plain invalid-certificate message.
            if (error != null && error.hasError(SslError.SSL_INVALID)) {
                int messageRes;
                String updatePackage;

                // From Nougat on, the update target is the Chrome package; before that it is the
                // standalone WebView package. The message text changes to match.
                if (DeviceUtils2.isNougatOrLater()) {
                    messageRes = R.string.system_webview_update_message_7;
                    updatePackage = "com.android.chrome";
                } else {
                    messageRes = R.string.system_webview_update_message;
                    updatePackage = "com.google.android.webview";
                }

                // The positive button sends updatePackage to the Play Store through onUpdateClick.
                OverlayDialog.Builder builder =
                        new OverlayDialog.Builder(getHostActivity(), "update_available");
                builder.icon(R.drawable.onboarding_alert_icon);
                builder.titleRes(R.string.system_webview_update_title);
                builder.textRes(messageRes);
                builder.positiveTextRes(R.string.system_webview_update_button);
                builder.negativeTextRes(R.string.button_cancel);
                builder.positiveListener(v -> onUpdateClick(updatePackage, v));
                builder.build().canShow();
            } else {
                // Uses the default layout with a single neutral OK button and no listener
                // attached.
                OverlayDialog.Builder builder =
                        new OverlayDialog.Builder(getHostActivity(), "generic_error");
                builder.withDefaultLayout();
                builder.titleRes(R.string.system_webview_update_title);
                builder.textRes(R.string.login_error_invalid_certificate);
                builder.neutralTextRes(R.string.button_ok);
                builder.build().canShow();
            }
        }
    }
}
