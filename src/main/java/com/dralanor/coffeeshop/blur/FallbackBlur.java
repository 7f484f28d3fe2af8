/*
 * Blurs a bitmap in software with two separable passes of a triangle-weighted sliding window:
 * first along each row into separate red, green and blue arrays, then down each column, writing
 * the result back over the pixel array. Each pass keeps a circular stack of the samples in the
 * window plus running sums for the whole weighted window, its incoming half and its outgoing half,
 * so moving one pixel takes a fixed number of updates whatever the radius. Pixels past the edges
 * repeat the nearest edge pixel, and division by the weight total comes from a lookup table.
 */
package com.dralanor.coffeeshop.blur;

import android.graphics.Bitmap;

/**
 * Software blur based on the StackBlur algorithm, used when RenderScript is unavailable.
 */
public class FallbackBlur {
    /**
     * StackBlur with radius in pixels and the same scale meaning as BlurUtils. With a radius below
     * 1 the scaled copy comes back unblurred.
     */
    public static Bitmap transformBlurImage(Bitmap bitmap, int radius, float scale) {
        Bitmap canvas;

        if (scale != 1) {
            int width = Math.round(bitmap.getWidth() * scale);
            int height = Math.round(bitmap.getHeight() * scale);
            canvas = Bitmap.createScaledBitmap(bitmap, width, height, false);
        } else {
            // At scale 1 a mutable copy is made, so setPixels at the end does not write into the
            // caller's bitmap.
            canvas = bitmap.copy(bitmap.getConfig(), true);
        }

        if (radius < 1) {
            return canvas;
        }

        int i, k;
        int x, y, stackpointer, stackStart, p, ss, yp, yi, yw;

        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        // Packed ARGB ints in row-major order, index y * w + x.
        final int[] pix = new int[w * h];
        canvas.getPixels(pix, 0, w, 0, 0, w, h);

        final int wm = w - 1;
        final int hm = h - 1;
        final int wh = w * h;

        // Window width in samples: radius 2 spans 5.
        final int div = radius + radius + 1;

        int rsum, gsum, bsum, rinsum, ginsum, binsum, routsum, goutsum, boutsum;

        // Row-blurred channels land here; the column pass reads them and writes into pix, whose
        // alpha bytes remain from the source.
        final int[] ra = new int[wh];
        final int[] ga = new int[wh];
        final int[] ba = new int[wh];

        // Caches the clamped index of the entering sample per output position; sized for the
        // longer side because both passes reuse it.
        final int[] vmin2 = new int[Math.max(w, h)];

        // The triangle weights radius+1-|k| sum to ((div+1)/2)^2: radius 2 gives weights
        // 1,2,3,2,1, total 9.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // Lookup table built here.
        final int[] dv = new int[256 * divsum];

        // dv[i] = i / divsum for every possible weighted sum, since a channel sum is at most 255 *
        // divsum; radius 2 gives 2304 entries and dv[2295] = 255.
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        // Circular stack of the div samples in the window, one RGB triple per slot.
        int[][] r = new int[div][3];

        yw = yi = 0;

        final int radiusPlusOne = radius + 1;

        // Row pass: yi walks the output index across all rows and yw marks the start of the
        // current row.
        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

            for (k = -radius; k <= radius; k++) {
                stackStart = k + radius;
                // The window starts centred on x = 0, so positions left of the row reuse pixel 0
                // and positions past the right edge reuse the last pixel.
                p = pix[yi + Math.min(wm, Math.max(k, 0))];
                r[stackStart][0] = (p & 0xff0000) >> 16;
                r[stackStart][1] = (p & 0x00ff00) >> 8;
                r[stackStart][2] = (p & 0x0000ff);

                final int rbs = radiusPlusOne - Math.abs(k);
                rsum += r[stackStart][0] * rbs;
                gsum += r[stackStart][1] * rbs;
                bsum += r[stackStart][2] * rbs;

                // Samples right of centre form the incoming half; the centre and left samples form
                // the outgoing half.
                if (k > 0) {
                    rinsum += r[stackStart][0];
                    ginsum += r[stackStart][1];
                    binsum += r[stackStart][2];
                } else {
                    routsum += r[stackStart][0];
                    goutsum += r[stackStart][1];
                    boutsum += r[stackStart][2];
                }
            }

            // stackpointer marks the slot holding the centre sample.
            stackpointer = radius;
            for (x = 0; x < w; x++) {
                ra[yi] = dv[rsum];
                ga[yi] = dv[gsum];
                ba[yi] = dv[bsum];

                // Subtracting the outgoing half lowers every left-side weight by one, which drops
                // the leftmost sample's weight to zero.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // The slot radius steps behind the centre holds the leftmost sample, which is
                // replaced by the entering one; adding div keeps the modulo operand non-negative.
                stackStart = stackpointer - radius + div;
                stackStart %= div;

                routsum -= r[stackStart][0];
                goutsum -= r[stackStart][1];
                boutsum -= r[stackStart][2];

                if (y == 0) {
                    // The entering pixel lies radius+1 to the right, clamped to the last column;
                    // row 0 fills the cache and later rows reuse it.
                    vmin2[x] = Math.min(x + radius + 1, wm);
                }

                p = pix[yw + vmin2[x]];

                r[stackStart][0] = (p & 0xff0000) >> 16;
                r[stackStart][1] = (p & 0x00ff00) >> 8;
                r[stackStart][2] = (p & 0x0000ff);

                rinsum += r[stackStart][0];
                ginsum += r[stackStart][1];
                binsum += r[stackStart][2];

                // Adding the incoming half, which now includes the new sample, raises each
                // right-side weight by one.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The centre moves one slot on, so the new centre sample leaves the incoming half
                // and joins the outgoing half.
                stackpointer = ++stackpointer % div;

                routsum += r[stackpointer % div][0];
                goutsum += r[stackpointer % div][1];
                boutsum += r[stackpointer % div][2];

                rinsum -= r[stackpointer % div][0];
                ginsum -= r[stackpointer % div][1];
                binsum -= r[stackpointer % div][2];

                yi++;
            }
            yw += w;
        }

        // Column pass: the same sliding window runs down each column over the row-blurred arrays.
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top, and Math.max(0, yp) below repeats row 0 for
            // positions above the image.
            yp = -radius * w;
            for (k = -radius; k <= radius; k++) {
                yi = Math.max(0, yp) + x;

                r[k + radius][0] = ra[yi];
                r[k + radius][1] = ga[yi];
                r[k + radius][2] = ba[yi];

                final int rbs = radiusPlusOne - Math.abs(k);

                rsum += ra[yi] * rbs;
                gsum += ga[yi] * rbs;
                bsum += ba[yi] * rbs;

                if (k > 0) {
                    rinsum += r[k + radius][0];
                    ginsum += r[k + radius][1];
                    binsum += r[k + radius][2];
                } else {
                    routsum += r[k + radius][0];
                    goutsum += r[k + radius][1];
                    boutsum += r[k + radius][2];
                }

                if (k < hm) {
                    yp += w;
                }
            }
            // yi now walks down column x, w entries per row.
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Preserve alpha channel.
                pix[yi] = (pix[yi] & 0xff000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackStart = stackpointer - radius + div;
                stackStart %= div;

                routsum -= r[stackStart][0];
                goutsum -= r[stackStart][1];
                boutsum -= r[stackStart][2];

                if (x == 0) {
                    // Stores the entering row's start offset, radius+1 rows down and clamped to
                    // the last row, so each column only adds x.
                    vmin2[y] = Math.min(y + radiusPlusOne, hm) * w;
                }
                ss = x + vmin2[y];

                r[stackStart][0] = ra[ss];
                r[stackStart][1] = ga[ss];
                r[stackStart][2] = ba[ss];

                rinsum += r[stackStart][0];
                ginsum += r[stackStart][1];
                binsum += r[stackStart][2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = ++stackpointer % div;

                routsum += r[stackpointer][0];
                goutsum += r[stackpointer][1];
                boutsum += r[stackpointer][2];

                rinsum -= r[stackpointer][0];
                ginsum -= r[stackpointer][1];
                binsum -= r[stackpointer][2];

                yi += w;
            }
        }

        // The blurred pixels go into canvas, the bitmap that is returned.
        canvas.setPixels(pix, 0, w, 0, 0, w, h);

        return canvas;
    }
}
