/*
 * Shows a service's login page in a WebView with a fading loading overlay and an optional skip
 * button, and hands URLs in the app's own scheme back to the app. newInstance puts the URL, the
 * service and the skippable flag in a bundle under keys that are later read back through h(). The
 * view-created callback builds the first WebView and gives it the shared LoginWebViewClient and a
 * chrome client that opens pop-ups as more WebViews in the same container. It then tints the
 * progress bar for the service and loads the URL. Page start and finish events fade the overlay in
 * and out, and SSL errors raise a dialog.
 */
package com.misalia.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.util.ChromeChecker;
import com.misalia.android.ui.activity.BaseFragment;
import com.misalia.android.ui.activity.ServiceLoginWebViewActivity;
import com.misalia.android.ui.view.ErrorDialog;
import com.misalia.android.ui.view.ProgressTint;
import com.misalia.android.ui.view.ServiceColors;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.services.login.LoginRequest;

public class LoginFragment extends BaseFragment {

    @InjectView(R.id.ll_fragment_webview)
    ViewGroup llFragmentWebview;
    @InjectView(R.id.fl_webviews_container)
    FrameLayout webviewsContainer;
    @InjectView(R.id.fl_loading_overlay)
    FrameLayout loadingOverlay;
    @InjectView(R.id.pb_webview_loading)
    ProgressBar pbWebviewLoading;
    @InjectView(R.id.ll_buttontoolbar)
    LinearLayout llButtonToolbar;
    @InjectView(R.id.button_skip)
    Button buttonSkip;

    /**
     * The first WebView and every pop-up made in onCreateWindow share this one client, so all of
     * them drive the same overlay and the same URL interception.
     */
    final WebViewClient webClient = new LoginWebViewClient();

    public static LoginFragment newInstance(LoginRequest loginRequest, boolean skippable) {
        // Delegates with the URL of the request's login page and the request's service.
        return newInstance(loginRequest.getLoginPage().getUrl(), loginRequest.getService(), skippable);
    }

    public static LoginFragment newInstance(String loginUrl, LoginRequest.LoginService service, boolean skippable) {
        // The keys "url", "service" and "skippable" must match those read in the view-created
        // callback, getService and isSkippable. The service is stored as a Serializable so
        // getService can cast it back.
        Bundle bundle = new Bundle();
        bundle.putString("url", loginUrl);
        bundle.putSerializable("service", service);
        bundle.putBoolean("skippable", skippable);
        LoginFragment loginfragment = new LoginFragment();
        loginfragment.g(bundle);
        return loginfragment;
    }

    // creates the fragment's view
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view comes back unattached and container only
        // supplies its layout params.
        return inflater.inflate(R.layout.fragment_service_login_webview, container, false);
    }

    // called once the fragment's view has been created
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // The URL stored under "url" by newInstance.
        final String url = h().getString("url");

        final WebView webview = createWebView(i());
        webview.setWebViewClient(webClient);
        // Script-opened windows become extra WebViews stacked in the same container. Each one gets
        // this chrome client and webClient, so nested pop-ups, the overlay and URL interception
        // behave as in the first view.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                final WebView newWebView = createWebView(view.getContext());
                newWebView.setWebChromeClient(this);
                newWebView.setWebViewClient(webClient);
                webviewsContainer.addView(newWebView);
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
            @Override
            public void onCloseWindow(WebView closedWebView) {
                // The closed view is removed from the layout before destroy releases it, and it is
                // not used again.
                webviewsContainer.removeView(closedWebView);
                closedWebView.destroy();
            }
        });

        // The tint colour comes from ServiceColors for the service stored in the bundle.
        ProgressTint.setColor(pbWebviewLoading,
                k().getColor(ServiceColors.forService(getService()).getColorRes()));
        // The overlay starts fully transparent; onPageStarted fades it to opaque.
        loadingOverlay.setAlpha(0);

        webviewsContainer.addView(webview);
        webview.loadUrl(url);

        setupSkipButton();
    }

    private void setupSkipButton() {
        // The toolbar shows only when "skippable" was true; otherwise it is GONE and takes no
        // space. A click notifies the listener if one is found, and the skip is tracked for the
        // service whether or not a listener exists.
        if (isSkippable()) {
            llButtonToolbar.setVisibility(View.VISIBLE);
            buttonSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipListener skipListener = getSkipListener();
                    if (skipListener != null) {
                        skipListener.onSkip();
                    }
                    AnalyticsTracker.getInstance().trackLoginSkipped(getService(), true);
                }
            });
        }
        else {
            llButtonToolbar.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // Each fade starts from the overlay's current alpha, so a start or finish that arrives
        // mid-fade carries on from there.
        loadingOverlay.animate()
                .alpha(1)
                .start();
    }

    private void hideLoading() {
        loadingOverlay.animate()
                .alpha(0)
                .start();
    }

    private static WebView createWebView(Context context) {
        // Every WebView here, whether the first or a pop-up, gets JavaScript, script-opened
        // windows and multiple-window support. onCreateWindow is only called when multiple windows
        // are supported. Form data and passwords are not saved.
        WebView webview = new WebView(context);
        WebSettings webViewSettings = webview.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setSupportMultipleWindows(true);
        webViewSettings.setSaveFormData(false);
        webViewSettings.setSavePassword(false);
        return webview;
    }

    private LoginRequest.LoginService getService() {
        // Returns null when nothing was stored under "service"; a value of another type there
        // fails the cast.
        return (LoginRequest.LoginService)h().getSerializable("service");
    }

    private SkipListener getSkipListener() {
        // n() is preferred over j() when both implement SkipListener. Returns null when neither
        // does, and the click then only tracks the skip.
        if (n() != null && n() instanceof SkipListener) {
            return (SkipListener) n();
        } else if (j() != null && j() instanceof SkipListener) {
            return (SkipListener) j();
        }
        return null;
    }

    private boolean isSkippable() {
        // Defaults to false when the key is absent, so a fragment built without newInstance hides
        // the skip button.
        return h().getBoolean("skippable", false);
    }

    /**
     * All WebViews of the fragment share one instance, so a page start in any of them fades the
     * overlay in and a finish in any of them fades it out.
     */
    private class LoginWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs that start with the url_scheme string are intercepted. Returning true
            // keeps them out of the WebView even when o() is false and no hand-off happens. All
            // other URLs return false and load as usual.
            if (url.startsWith(AmpApplication.getInstance().getString(R.string.url_scheme))) {
                if (LoginFragment.this.o()) {
                    // hide the web views while the app handles the URL
                    LoginFragment.this.llFragmentWebview.setVisibility(View.INVISIBLE);

                    // hand the app-scheme URL back to the app as a deep link
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // SINGLE_TOP lets an instance already at the top of the task receive the
                    // intent instead of a new one being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    a(intent);
                    // The host is finished only when it is a ServiceLoginWebViewActivity; any
                    // other host stays open after the hand-off.
                    if (LoginFragment.this.j() instanceof ServiceLoginWebViewActivity) {
                        LoginFragment.this.j().finish();
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The super call keeps WebViewClient's default handling, which cancels the load, so
            // the dialogs below only inform the user.
            super.onReceivedSslError(view, handler, error);
            // SSL_INVALID is treated as an outdated web engine and offers an update of the package
            // that provides it. A null error or any other error gets a generic dialog with only an
            // OK button.
            if (error != null && error.hasError(SslError.SSL_INVALID)) {
                String packageName;
                int messageId;

                // The Chrome package is used when ChromeChecker reports that Chrome backs the
                // WebView; otherwise the standalone WebView package is used.
                if (ChromeChecker.usesChromeWebView()) {
                    packageName = "com.android.chrome";
                    messageId = R.string.update_chrome_error_message;
                } else {
                    packageName = "com.google.android.webview";
                    messageId = R.string.update_webview_error_message;
                }

                ErrorDialog.ErrorDialogBuilder builder = new ErrorDialog.ErrorDialogBuilder(getBaseActivity())
                        .title(R.string.generic_error_title)
                        .content(messageId)
                        .positiveText(R.string.update)
                        .negativeText(R.string.context_menu_cancel);

                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // packageName is assigned exactly once on each branch, so it is
                        // effectively final and the callback can capture it.
                        getBaseActivity().openAppInStore(packageName);
                    }
                }).show();
            } else {
                new ErrorDialog.ErrorDialogBuilder(getBaseActivity())
                        .title(R.string.generic_error_title)
                        .content(R.string.generic_error_message)
                        .neutralText(R.string.btn_ok)
                        .show();
            }
        }
    }

    /**
     * getSkipListener looks for this on n() first, then on j(). onSkip runs when the skip button
     * is clicked.
     */
    public interface SkipListener {
        void onSkip();
    }
}
