/*
 * Fills FeedbackViewHolder's feedbackText from the row's tv_text view and clears it again on
 * unbind.
 */
package com.misalia.android.ui.feedback;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class FeedbackViewHolder_ViewBinding implements Unbinder {
    private FeedbackViewHolder target;

    public FeedbackViewHolder_ViewBinding(FeedbackViewHolder target, View source) {
        this.target = target;

        // Throws if tv_text is missing from the row or is not a TextView.
        target.feedbackText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'feedbackText'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedbackViewHolder target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedbackText = null;
    }
}
