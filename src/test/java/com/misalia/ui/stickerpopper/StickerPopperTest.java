/*
 * Shows a StickerPopper in a Robolectric activity, adds one image sticker with a sender name, and
 * checks that it appears in the foreground layer with that name and is gone after five seconds of
 * main-looper time.
 */
package com.misalia.ui.stickerpopper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misalia.ui.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StickerPopperTest {

    @Test
    public void addedStickerShowsWithTheSenderNameThenLeaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerPopper popper = new StickerPopper(activity, null);
        activity.setContentView(popper, new ViewGroup.LayoutParams(900, 1200));
        // The explicit layout gives the popper its 900 by 1200 bounds at once, before any
        // main-looper time passes.
        popper.layout(0, 0, 900, 1200);

        popper.addSticker(new ImageStickerSpec(com.misalia.android.R.drawable.default_sticker, 1f), "Ana", Color.RED, null);

        FrameLayout foreground = activity.findViewById(R.id.sticker_foreground_id);
        // The sticker's view is the single child of the foreground layer, and the sender name sits
        // in its profile-name text view.
        assertEquals(1, foreground.getChildCount());
        TextView name = foreground.getChildAt(0).findViewById(R.id.tv_profile_name);
        assertEquals("Ana", name.getText().toString());

        // Grown in, shown for a second, faded out: then the sticker leaves the layer.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Idling five seconds of main-looper time runs the sticker's animations to their end.
        assertEquals(0, foreground.getChildCount());
    }
}
