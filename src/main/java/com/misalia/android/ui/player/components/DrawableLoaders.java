/*
 * Wraps four drawable factories in a Future. Each passes TaskConverter.fromWork a piece of work
 * that builds the drawable and completes the future with succeed, so callers always get a Future
 * whatever factory backs it.
 */
package com.misalia.android.ui.player.components;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.android.ui.util.StateDrawables;

import app.async.Future;

public class DrawableLoaders {

    public static Future<Drawable> placeholderDrawable(final Resources resources) {
        return TaskConverter.fromWork(f ->
                f.succeed(StateDrawables.createDefault(resources)));
    }

    public static Future<Drawable> sizedDrawable(final Resources resources,
                                                 final int size) {
        return TaskConverter.fromWork(f ->
                f.succeed(StateDrawables.create(resources, size)));
    }

    /**
     * Uses StateDrawableFactory rather than StateDrawables, passing the background color and
     * border width straight through.
     */
    public static Future<Drawable> stateDrawable(final Resources resources,
                                                 final int bgColor,
                                                 final int borderWidth) {
        return TaskConverter.fromWork(f -> f.succeed(StateDrawableFactory
                .createStateDrawable(resources, bgColor, borderWidth)));
    }

    public static Future<Drawable> defaultDrawable(final Resources resources) {
        return TaskConverter.fromWork(f ->
                f.succeed(StateDrawables.createDisabled(resources)));
    }

}
