package com.misalia.ui.drawing;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets an activity draw under a transparent status bar: apply() makes the bar translucent and
 * lays the content out behind it; applyTint(view, ...) then pushes a view below the bar by the
 * bar's height, as padding or as a top margin.
 */
public class StatusBarTinter {

    private final Activity activity;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The status bar height in pixels, 0 when the system gives none.
     */
    public int getStatusBarHeight() {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Moves the view below the status bar: by a top margin when asMargin is set, else by top
     * padding (added to the view's own when keepPadding is set).
     */
    public void applyTint(View view, boolean asMargin, boolean keepPadding) {
        if (view == null) {
            return;
        }
        int height = getStatusBarHeight();
        if (asMargin && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin += height;
            view.setLayoutParams(params);
        } else {
            int top = keepPadding ? view.getPaddingTop() + height : height;
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
