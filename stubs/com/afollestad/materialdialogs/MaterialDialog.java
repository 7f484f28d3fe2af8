package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for afollestad material-dialogs' MaterialDialog (0.9 Builder API). The published
 * 0.9 library is built on the Android support library, which Maven Central does not serve, so
 * this plain Dialog takes its place: a custom view (optionally in a scroll view), or a title,
 * a content text and up to three buttons. Only the members the app calls are here.
 */
public class MaterialDialog extends Dialog {

    /**
     * Thrown when the dialog cannot be shown, for example after its activity finished.
     */
    public static class DialogException extends RuntimeException {
        /**
         * Nothing in this stub throws DialogException: show goes straight to Dialog.show, whose
         * own window errors pass through, whereas the library catches a bad window token in show
         * and rethrows it as this exception.
         */
        public DialogException(String message) {
            super(message);
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected final Builder builder;
    protected ProgressBar progressBar;
    private final View view;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.view = buildView(builder);
        setContentView(view);
        setCancelable(builder.cancelable);
        // As the library does: the window is as wide as the screen less 28dp a side, at most 356dp.
        float density = builder.context.getResources().getDisplayMetrics().density;
        int screen = builder.context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout(Math.min((int) (356 * density), screen - (int) (56 * density)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View buildView(Builder b) {
        // With a custom view set, the stub shows that view alone and drops any title, content and
        // buttons, whereas the library keeps the title and action buttons around the custom view.
        if (b.customView != null) {
            if (!b.wrapInScrollView) {
                return b.customView;
            }
            ScrollView scrollView = new ScrollView(b.context);
            scrollView.addView(b.customView);
            return scrollView;
        }
        LinearLayout layout = new LinearLayout(b.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * b.context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (b.title != null) {
            TextView title = new TextView(b.context);
            title.setText(b.title);
            title.setTextSize(20);
            title.setTypeface(b.mediumFont);
            layout.addView(title);
        }
        if (b.content != null) {
            TextView content = new TextView(b.context);
            content.setText(b.content);
            content.setTypeface(b.regularFont);
            layout.addView(content);
        }
        // Buttons stack vertically under the content in the order positive, neutral, negative, as
        // plain Buttons with no typeface applied, whereas the library sets them in one row and
        // gives them the medium font. Only the positive button can have a callback, since this
        // builder has no onNeutral or onNegative.
        addButton(layout, b.positiveText, DialogAction.POSITIVE, b.onPositive);
        addButton(layout, b.neutralText, DialogAction.NEUTRAL, null);
        addButton(layout, b.negativeText, DialogAction.NEGATIVE, null);
        return layout;
    }

    private void addButton(ViewGroup parent, CharSequence text, DialogAction action, SingleButtonCallback callback) {
        if (text == null) {
            return;
        }
        Button button = new Button(parent.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this, action);
            }
            if (builder.autoDismiss) {
                dismiss();
            }
        });
        parent.addView(button);
    }

    /**
     * The dialog's root view.
     */
    public final View getView() {
        return view;
    }

    /**
     * The custom view set on the builder, or null.
     */
    public final View getCustomView() {
        return builder.customView;
    }

    public final Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence[] items;
        protected View customView;
        protected boolean wrapInScrollView;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected SingleButtonCallback onPositive;
        protected Typeface mediumFont;
        protected Typeface regularFont;
        protected boolean cancelable = true;
        protected boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder neutralText(int textRes) {
            return neutralText(context.getText(textRes));
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Shows the view as the dialog's content, in a scroll view when asked.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        /**
         * Fonts of the title and buttons (medium) and of the content (regular).
         */
        public Builder typeface(Typeface medium, Typeface regular) {
            this.mediumFont = medium;
            this.regularFont = regular;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
