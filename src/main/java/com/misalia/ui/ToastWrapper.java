/*
 * Wraps a platform Toast so that show() can be called from any thread: on the main thread the
 * toast shows at once, and from any other thread it is posted to the main looper.
 */
package com.misalia.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastWrapper extends Toast {
    private final Toast wrappedToast;

    public ToastWrapper(Context context, Toast wrappedToast) {
        super(context);
        this.wrappedToast = wrappedToast;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new ToastWrapper(context, Toast.makeText(context, text, duration));
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    @Override
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            wrappedToast.show();
        } else {
            // Posting means the toast appears on a later turn of the main thread, after this call
            // has already returned.
            new Handler(Looper.getMainLooper()).post(wrappedToast::show);
        }
    }
}
