package com.misalia.android.common.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Arrays;

/**
 * This class is used to check whether a specific string of characters will be
 * displayed as an "unknown" box character in an EditText or TextView.
 */
public class EmojiGlyphChecker {

    private final Bitmap bitmap;
    private final Canvas canvas;
    private final int[] pixelBuffer;
    private final float emWidth;
    private final float replacementWidth;
    private final int[] replacementPixels;
    private final TextPaint textPaint;

    public EmojiGlyphChecker() {
        textPaint = new TextPaint();
        textPaint.setTextSize(10);
        textPaint.setColor(0xFFFFFFFF);
        // The bitmap is 10x10, and both int buffers hold exactly 100 pixels for it. Change these
        // sizes together with the 10s in renderToPixels.
        bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        pixelBuffer = new int[100];
        emWidth = textPaint.measureText("m");
        replacementWidth = textPaint.measureText("\uFFFE");
        replacementPixels = new int[100];
        renderToPixels("\uFFFE", replacementPixels);
    }

    private void renderToPixels(String text, int[] pixels) {
        // Clear to opaque black first, so pixels left over from an earlier string cannot affect
        // the comparison.
        canvas.drawColor(0xFF000000);
        TextPaint textPaint2 = new TextPaint(textPaint);
        StaticLayout layout
            = new StaticLayout(text, textPaint2, 10, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        layout.draw(canvas);
        bitmap.getPixels(pixels, 0, 10, 0, 0, 10, 10);
    }

    /**
     * Determines if a single- or multi-codepoint string is renderable.
     * @param str the string to check
     * @return true if renderable, else false
     */
    public boolean isRenderable(String str) {
        float width = textPaint.measureText(str);
        // Zero width means nothing would be drawn.
        if (width == 0) {
            return false;
        }
        final int codepointCount
            = str.codePointCount(0, str.length());
        if (codepointCount > 1) {
            // Rule 1: more than ~2 em-widths means the sequence fell back to separate glyphs
            if (width > emWidth * 2) {
                return false;
            }
            // Rule 2: if the string is not narrower than the sum of its parts,
            // no ligature formed.
            float unligatedWidth = 0;
            // Step by code point so that a surrogate pair is measured as one glyph, not as two
            // halves.
            for (int i = 0; i < str.length(); ) {
                final int codepoint = str.codePointAt(i);
                final int charCount = Character.charCount(codepoint);
                unligatedWidth += textPaint.measureText(str, i, i + charCount);
                i += charCount;
            }
            if (width >= unligatedWidth) {
                return false;
            }
        }
        // Compare resulting pixels to the "unknown" character
        // Return true on exception
        if (width != replacementWidth) {
            return true;
        }
        try {
            renderToPixels(str, pixelBuffer);
            return !Arrays.equals(pixelBuffer, replacementPixels);
        }
        catch (Exception e) {
            // Rendering failures count as renderable.
            return true;
        }
    }
}
