/*
 * Blurs a bitmap on the CPU with a stack blur. A copy (or scaled copy) of the source is blurred
 * with a triangular kernel, first along rows and then along columns, and returned. Each pass keeps
 * running sums over a circular stack of 2·radius+1 pixels, so each output pixel costs a few
 * additions rather than a full kernel sum. Only red, green and blue are averaged; each pixel keeps
 * its alpha.
 */
package com.misalia.ui.drawing;

import android.graphics.Bitmap;

public class StackBlur
{
    private static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Returns null for a null source or when no copy could be made; a radius below 1 returns the
     * copy unblurred.
     */
    public static Bitmap stackBlur(Bitmap source, int radius, float scale) {
        final Bitmap result; //the bitmap whose pixels get blurred
        final int w; //image width
        final int h; //image height
        final int[] a; //lookup table: weighted sum divided by div_sum
        final int wm;
        final int hm;
        final int div;
        final int div2;
        final int wh;
        final int[] pix;
        final int[] r;
        final int[] g;
        final int[] b;
        int r_sum;
        int g_sum;
        int b_sum;
        int r_in_sum;
        int g_in_sum;
        int b_in_sum;
        int r_out_sum;
        int g_out_sum;
        int b_out_sum;
        final int[] vmin; //clamped positions of the pixels entering the stack
        final int[][] stack;
        int stackpointer;
        int div_sum;
        int yi;
        int yp;
        Bitmap processed; //an image that will contain the processed pixels of the original image

        if (source == null) {
            return null;
        }

        if (scale != 1f) {
            processed = Bitmap.createScaledBitmap(
                    source,
                    Math.round(source.getWidth() * scale),
                    Math.round(source.getHeight() * scale),
                    false
            );
        } else {
            Bitmap.Config config = source.getConfig();
            // A null config becomes ARGB_8888, and the copy is mutable so setPixels can write into
            // it.
            processed = source.copy(config == null ? DEFAULT_CONFIG : config, true);
        }

        if (processed == null) {
            return null;
        }

        result = processed;

        if (radius < 1) {
            return result;
        }

        w = result.getWidth();
        h = result.getHeight();

        pix = new int[w * h]; //list of pixels
        result.getPixels(pix, 0, w, 0, 0, w, h);

        wm = w - 1; //last column index
        hm = h - 1; //last row index

        wh = w * h; //pixel number

        div = radius + radius + 1; //the diameter of the blur kernel

        r = new int[wh];
        g = new int[wh];
        b = new int[wh];
        vmin = new int[Math.max(w, h)];

        // (div+1)>>1 equals radius+1, so div_sum is (radius+1)², the total of the kernel weights.
        // Example: radius 2 gives div 5, weights 1,2,3,2,1 and div_sum 9.
        div_sum = div + 1 >> 1;
        div_sum *= div_sum;
        div2 = 256 * div_sum;
        a = new int[div2];

        // Lookup replaces dividing each weighted sum. The largest sum is 255·div_sum, which is
        // below div2, so every index is in range.
        for (int i = 0; i < div2; i++)
        {
            a[i] = i / div_sum;
        }

        // Circular buffer holding the RGB of the div pixels currently under the kernel.
        stack = new int[div][3];

        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1; //weight of the center pixel

        yi = 0;
        // Writes row-blurred channels to r, g and b; pix stays unchanged until the vertical pass.
        for (int y = 0; y < h; y++) //horizontal pass
        {

            r_in_sum = g_in_sum = b_in_sum = r_sum = g_sum = b_sum = r_out_sum = g_out_sum = b_out_sum = 0;

            for (int i = -radius; i <= radius; i++) //fill the stack from the row
            {
                // Offsets left of the row start clamp to column 0, and those past the end clamp to
                // wm, so edge pixels repeat.
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];

                sir = stack[i + radius];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                // The weight falls linearly from r1 at the center to 1 at either end.
                rbs = r1 - Math.abs(i);

                r_sum += sir[0] * rbs;
                g_sum += sir[1] * rbs;
                b_sum += sir[2] * rbs;

                // The out sums hold pixels at or left of the center, and the in sums hold those to
                // its right.
                if (i > 0) {
                    r_in_sum += sir[0];
                    g_in_sum += sir[1];
                    b_in_sum += sir[2];
                } else {
                    r_out_sum += sir[0];
                    g_out_sum += sir[1];
                    b_out_sum += sir[2];
                }
            }


            // stackpointer marks the slot of the center pixel.
            stackpointer = radius;

            for (int x = 0; x < w; x++) {

                r[yi] = a[r_sum];
                g[yi] = a[g_sum];
                b[yi] = a[b_sum];

                // Moving one pixel right lowers every left-side weight by one, so the left sum is
                // subtracted once.
                r_sum -= r_out_sum;
                g_sum -= g_out_sum;
                b_sum -= b_out_sum;

                // The slot radius before the center holds the outgoing leftmost pixel; adding div
                // keeps the value non-negative before the modulo. Example: radius 2 with the
                // center in slot 2 gives 5 % 5 = slot 0, which is then refilled with the incoming
                // pixel.
                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                r_out_sum -= sir[0];
                g_out_sum -= sir[1];
                b_out_sum -= sir[2];

                // The clamped index of the incoming pixel, x+radius+1, is the same for every row,
                // so it is computed on the first row only.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int pos = pix[y * w + vmin[x]];

                sir[0] = (pos & 0xff0000) >> 16;
                sir[1] = (pos & 0x00ff00) >> 8;
                sir[2] = (pos & 0x0000ff);

                r_in_sum += sir[0];
                g_in_sum += sir[1];
                b_in_sum += sir[2];

                // Adding the right-side sum raises each right-side weight by one, and the new
                // pixel enters with weight 1.
                r_sum += r_in_sum;
                g_sum += g_in_sum;
                b_sum += b_in_sum;

                // The next pixel becomes the center, so it moves from the in sums to the out sums.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                r_out_sum += sir[0];
                g_out_sum += sir[1];
                b_out_sum += sir[2];

                r_in_sum -= sir[0];
                g_in_sum -= sir[1];
                b_in_sum -= sir[2];

                yi++;
            }
        }


        // Same scheme down each column: it reads the row-blurred r, g and b and writes packed
        // pixels back into pix.
        for (int x = 0; x < w; x++) { //vertical pass
            r_in_sum = g_in_sum = b_in_sum = r_sum = g_sum = b_sum = r_out_sum = g_out_sum = b_out_sum = 0;

            // Rows above the top clamp to row 0 through max, and yp stops advancing once i reaches
            // hm, so rows below the bottom repeat the last row.
            yp = -radius * w;

            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                r_sum += r[yi] * rbs;
                g_sum += g[yi] * rbs;
                b_sum += b[yi] * rbs;

                if (i > 0) {
                    r_in_sum += sir[0];
                    g_in_sum += sir[1];
                    b_in_sum += sir[2];
                } else {
                    r_out_sum += sir[0];
                    g_out_sum += sir[1];
                    b_out_sum += sir[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }

            yi = x;
            stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // Keeps the pixel's original alpha and packs the averaged channels around it.
                pix[yi] = (0xff000000 & pix[yi]) | (a[r_sum] << 16) | (a[g_sum] << 8) | a[b_sum];

                r_sum -= r_out_sum;
                g_sum -= g_out_sum;
                b_sum -= b_out_sum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                r_out_sum -= sir[0];
                g_out_sum -= sir[1];
                b_out_sum -= sir[2];

                if (x == 0) {
                    // vmin now holds the row offset of the incoming pixel, min(y+r1, hm)·w,
                    // computed on the first column only; its max(w, h) length fits both passes.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int pos = x + vmin[y];

                sir[0] = r[pos];
                sir[1] = g[pos];
                sir[2] = b[pos];

                r_in_sum += sir[0];
                g_in_sum += sir[1];
                b_in_sum += sir[2];

                r_sum += r_in_sum;
                g_sum += g_in_sum;
                b_sum += b_in_sum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                r_out_sum += sir[0];
                g_out_sum += sir[1];
                b_out_sum += sir[2];

                r_in_sum -= sir[0];
                g_in_sum -= sir[1];
                b_in_sum -= sir[2];

                yi += w;
            }
        }

        result.setPixels(pix, 0, w, 0, 0, w, h);

        return result;
    }
}
