/*
 * Picasso target that draws an image into an ImageView as a circle with a 2 dp white border. While
 * a load is pending and when it fails, it shows the bundled default profile drawable in that same
 * style. Once a bitmap arrives, it wraps the bitmap the same way, so the frame looks alike in all
 * three states.
 */
package com.misalia.android.ui.player.search;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.misalia.android.R;
import com.misalia.ui.drawing.DimensionUtils;
import com.misalia.ui.drawing.RoundedDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RoundedImageTarget implements Target {

    private final ImageView imageView;

    public RoundedImageTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Wrapping the resource drawable lets the default picture take the same circular crop and
     * border as loaded bitmaps; the cast relies on wrap returning a RoundedDrawable.
     */
    private void showPlaceholder() {
        RoundedDrawable d = (RoundedDrawable) RoundedDrawable.wrap(imageView.getResources().getDrawable(R.drawable.default_profile));
        d.setCircular(true);
        d.setBorderWidth(DimensionUtils.dpToPx(imageView.getResources(), 2));
        d.setBorderColor(Color.WHITE);

        imageView.setImageDrawable(d);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        showPlaceholder();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        showPlaceholder();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        RoundedDrawable drawable = new RoundedDrawable(bitmap);
        drawable.setCircular(true);
        drawable.setBorderWidth(DimensionUtils.dpToPx(imageView.getContext().getResources(), 2));
        drawable.setBorderColor(Color.WHITE);

        imageView.setImageDrawable(drawable);
    }
}
