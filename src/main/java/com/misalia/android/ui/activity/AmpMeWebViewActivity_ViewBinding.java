/*
 * Puts the required wvExternal view from the given root into the activity's webView field, and
 * unbind nulls that field again.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class AmpMeWebViewActivity_ViewBinding implements Unbinder {
    private AmpMeWebViewActivity activity;

    public AmpMeWebViewActivity_ViewBinding(AmpMeWebViewActivity activity, View view) {
        this.activity = activity;
        activity.webView = Utils.findRequiredViewAsType(view, R.id.wvExternal, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        // The first unbind nulls the activity reference, so a second call throws.
        AmpMeWebViewActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.webView = null;
    }
}
