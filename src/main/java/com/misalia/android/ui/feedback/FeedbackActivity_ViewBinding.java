/*
 * Connects the feedback layout's views to FeedbackActivity's fields and routes clicks on the
 * submit and done buttons to onSubmitClicked and onDoneClicked. The two clicked views are kept so
 * that unbind can remove their listeners. Unbind then nulls every field and lets the parent
 * binding clear its own fields last.
 */
package com.misalia.android.ui.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity_ViewBinding;

public class FeedbackActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {

    private FeedbackActivity target;

    private View submitView;
    private View doneView;

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.feedbackRoot = Utils.findRequiredView(source, R.id.feedback_root, "field 'feedbackRoot'");
        target.rvRatingChoices = Utils.findRequiredViewAsType(source, R.id.rv_rating_list, "field 'rvRatingChoices'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        // Submit is looked up once and cast to Button, so the same view serves both the field and
        // the click listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        submitView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has run
        // again after an earlier one, so a quick double tap submits only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClicked();
            }
        });
        target.layoutChoices = Utils.findRequiredView(source, R.id.layout_choices, "field 'layoutChoices'");
        target.layoutConfirm = Utils.findRequiredView(source, R.id.layout_confirm, "field 'layoutConfirm'");
        // The done button has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDoneClicked'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedbackRoot = null;
        target.rvRatingChoices = null;
        target.tvTitle = null;
        target.btnSubmit = null;
        target.layoutChoices = null;
        target.layoutConfirm = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // back into the activity.
        submitView.setOnClickListener(null);
        submitView = null;
        doneView.setOnClickListener(null);
        doneView = null;

        super.unbind();
    }
}
