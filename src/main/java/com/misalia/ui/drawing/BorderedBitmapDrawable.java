package com.misalia.ui.drawing;

import android.graphics.Bitmap;

/**
 * A RoundedDrawable whose round shape is switched by setOval.
 */
public class BorderedBitmapDrawable extends RoundedDrawable {

    public BorderedBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public void setOval(boolean oval) {
        setCircular(oval);
    }
}
