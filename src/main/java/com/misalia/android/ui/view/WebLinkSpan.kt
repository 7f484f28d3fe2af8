/*
 * A clickable text span that opens its URL in the app's web view activity with the given title,
 * and is drawn underlined in the given color.
 */
package com.misalia.android.ui.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.misalia.android.ui.activity.AmpMeWebViewActivity

class WebLinkSpan(
        private val url: String,
        private val browserTitle: String,
        private val color: Int) : ClickableSpan() {

    override fun onClick(view: View) {
        AmpMeWebViewActivity.createLauncher(url, browserTitle).start()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = color
    }
}
