/*
 * A Picasso target that shows a loaded bitmap in the given ImageView as an oval with a white
 * border. On failure it shows Picasso's error drawable, and it ignores the placeholder.
 */
package com.misalia.android.ui.profile;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.misalia.ui.drawing.BorderedBitmapDrawable;
import com.misalia.ui.drawing.DimensionUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoImageTarget implements Target {
    private final ImageView imageView;

    public PicassoImageTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        BorderedBitmapDrawable artDrawable = new BorderedBitmapDrawable(bitmap);
        artDrawable.setOval(true);
        // The border is 2 dp, converted to pixels with the view's resources so it scales with
        // screen density.
        artDrawable.setBorderWidth(DimensionUtils.dpToPx(imageView.getContext().getResources(), 2));
        artDrawable.setBorderColor(Color.WHITE);

        imageView.setImageDrawable(artDrawable);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errordrawable) {
        imageView.setImageDrawable(errordrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolder) {
    }
}
