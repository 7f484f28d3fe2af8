/*
 * Builds the state-dependent drawables for the player's round buttons and its mute and shuffle
 * controls, as static factories over ButtonDrawableBuilder and FilterableStateListDrawable. Each
 * builder chain first sets the circle size and stroke width from dimension resources. It then
 * lists state sets, each followed by the icon, circle colour, icon tint and fill that apply to it,
 * and ends in build(). The state sets run from the most specific combinations down to a catch-all,
 * so the order of the withState calls decides which look a combined state gets. Colours come from
 * the gray and accent resources plus fixed white and transparent.
 */
package com.misalia.android.player.view.components;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;

import com.misalia.android.R;
import com.dralanor.coffeeshop.drawable.FilterableStateListDrawable;
import com.dralanor.coffeeshop.view.roundedbutton.ButtonDrawableBuilder;

public final class ButtonDrawables {

    /**
     * Custom loading state; createCircleDrawable gives it a transparent circle, and
     * createPlayPauseDrawable a transparent circle with the play or pause icon.
     */
    public static final int[] LOADING_STATE = new int[]{R.attr.state_loading};
    /**
     * The minus sign is the Android convention for requiring the attribute to be absent, so this
     * set matches any state that is not loading.
     */
    public static final int[] NOT_LOADING_STATE = new int[]{-R.attr.state_loading};
    /**
     * Matches whenever the view is not enabled, whatever its other states.
     */
    private static final int[] DISABLED_STATE = new int[]{-android.R.attr.state_enabled};

    /**
     * Delegates to createCircleDrawable with the accent colour as the pressed colour; the normal
     * look is the white circle and icon that createCircleDrawable sets.
     */
    public static Drawable createWhiteCircleDrawable(Resources resources, @DrawableRes int drawable) {
        return createCircleDrawable(resources, drawable, resources.getColor(R.color.accent));
    }

    /**
     * Checked states show the pause icon and unchecked states the play icon. Loading together with
     * checked shows play, while loading alone shows pause, both with a transparent, unfilled
     * circle. Disabled is gray, pressed is accent, and the empty set at the end makes white the
     * default. The pair {checked, checked} matches just as a single checked entry would. For
     * example, enabled plus pressed plus checked skips the two loading entries and the
     * disabled-and-checked entry, then matches pressed-and-checked: pause icon in accent.
     */
    public static Drawable createPlayPauseDrawable(Resources resources, boolean isLarge) {
        // isLarge also picks the big-button circumference and stroke width below, so size and icon
        // always change together.
        int playDrawable = isLarge ? R.drawable.playpause_play_large : R.drawable.playpause_play_small;
        int pauseDrawable = isLarge ? R.drawable.playpause_pause_large : R.drawable.playpause_pause_small;
        return new ButtonDrawableBuilder(resources)
                .setCircleCircumference(resources.getDimensionPixelSize(isLarge ? R.dimen.big_button_circle_circumference : R.dimen.circle_circumference))
                .setStrokeWidth(resources.getDimensionPixelSize(isLarge ? R.dimen.big_button_stroke_width : R.dimen.stroke_width))
                .withState(new int[]{R.attr.state_loading, android.R.attr.state_checked}).setIcon(playDrawable).setCircleColor(Color.TRANSPARENT).setCircleIsFilled(false)
                .withState(LOADING_STATE).setIcon(pauseDrawable).setCircleColor(Color.TRANSPARENT).setCircleIsFilled(false)
                .withState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}).setIcon(pauseDrawable).setCircleColor(resources.getColor(R.color.gray)).setIconTintColor(resources.getColor(R.color.gray)).setCircleIsFilled(false)
                .withState(new int[]{android.R.attr.state_pressed, android.R.attr.state_checked}).setIcon(pauseDrawable).setCircleColor(resources.getColor(R.color.accent)).setIconTintColor(resources.getColor(R.color.accent))
                .withState(new int[]{android.R.attr.state_checked, android.R.attr.state_checked}).setIcon(pauseDrawable).setCircleColor(Color.WHITE).setIconTintColor(Color.WHITE)
                .withState(new int[]{-android.R.attr.state_enabled}).setIcon(playDrawable).setCircleColor(resources.getColor(R.color.gray)).setIconTintColor(resources.getColor(R.color.gray)).setCircleIsFilled(false)
                .withState(new int[]{android.R.attr.state_pressed}).setIcon(playDrawable).setCircleColor(resources.getColor(R.color.accent)).setIconTintColor(resources.getColor(R.color.accent))
                .withState(new int[0]).setIcon(playDrawable).setCircleColor(Color.WHITE).setIconTintColor(Color.WHITE)
                .build();
    }

    /**
     * Same disabled and normal looks as createCircleDrawable, but pressed fills the circle with
     * accent and tints the icon black; there is no loading entry.
     */
    public static Drawable createWhiteCircleDrawableWithAccentColorPressedFilling(Resources resources, @DrawableRes int drawable) {
        return new ButtonDrawableBuilder(resources, drawable)
                .setCircleCircumference(resources.getDimensionPixelSize(R.dimen.circle_circumference))
                .setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width))
                .withState(DISABLED_STATE).setCircleColor(resources.getColor(R.color.gray)).setIconTintColor(resources.getColor(R.color.gray)).setCircleIsFilled(false)
                .withState(ButtonDrawableBuilder.PRESSED_STATE).setCircleColor(resources.getColor(R.color.accent)).setCircleIsFilled(true).setIconTintColor(resources.getColor(R.color.black))
                .withState(ButtonDrawableBuilder.NORMAL_STATE).setCircleColor(Color.WHITE).setIconTintColor(Color.WHITE).setCircleIsFilled(false)
                .build();
    }

    /**
     * Only the NORMAL_STATE entry is given, with the circle and the icon both in color and the
     * circle unfilled.
     */
    public static Drawable createCircleDrawableWithoutState(Resources resources, @DrawableRes int drawable, int color) {
        return new ButtonDrawableBuilder(resources, drawable)
                .setCircleCircumference(resources.getDimensionPixelSize(R.dimen.circle_circumference))
                .setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width))
                .withState(ButtonDrawableBuilder.NORMAL_STATE).setCircleColor(color).setIconTintColor(color).setCircleIsFilled(false)
                .build();
    }

    /**
     * Loading is listed first, so a loading button shows a transparent circle even when it is also
     * disabled or pressed. After that come gray for disabled, an unfilled circle and icon in color
     * for pressed, and white for normal.
     */
    public static Drawable createCircleDrawable(Resources resources, @DrawableRes int drawable, int color) {
        return new ButtonDrawableBuilder(resources, drawable)
                .setCircleCircumference(resources.getDimensionPixelSize(R.dimen.circle_circumference))
                .setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width))
                .withState(LOADING_STATE).setCircleColor(Color.TRANSPARENT).setCircleIsFilled(false)
                .withState(DISABLED_STATE).setCircleColor(resources.getColor(R.color.gray)).setIconTintColor(resources.getColor(R.color.gray)).setCircleIsFilled(false)
                .withState(ButtonDrawableBuilder.PRESSED_STATE).setCircleColor(color).setCircleIsFilled(false).setIconTintColor(color)
                .withState(ButtonDrawableBuilder.NORMAL_STATE).setCircleColor(Color.WHITE).setIconTintColor(Color.WHITE).setCircleIsFilled(false)
                .build();
    }

    /**
     * Only the stroke width is set and every entry has a transparent circle, so just the icon is
     * seen. Checked swaps volume_on for volume_off, and pressed tints accent instead of white.
     * Pressed-and-checked comes before checked-only, so a pressed, checked button gets accent.
     */
    public static Drawable createMuteDrawable(Resources resources) {
        return new ButtonDrawableBuilder(resources)
                .setStrokeWidth(resources.getDimensionPixelSize(R.dimen.stroke_width))
                .withState(new int[]{android.R.attr.state_pressed, android.R.attr.state_checked}).setIcon(R.drawable.volume_off).setCircleColor(Color.TRANSPARENT).setIconTintColor(resources.getColor(R.color.accent))
                .withState(new int[]{android.R.attr.state_checked, android.R.attr.state_checked}).setIcon(R.drawable.volume_off).setCircleColor(Color.TRANSPARENT).setIconTintColor(Color.WHITE)
                .withState(new int[]{android.R.attr.state_pressed}).setIcon(R.drawable.volume_on).setCircleColor(Color.TRANSPARENT).setIconTintColor(resources.getColor(R.color.accent))
                .withState(new int[0]).setIcon(R.drawable.volume_on).setCircleColor(Color.TRANSPARENT).setIconTintColor(Color.WHITE)
                .build();
    }

    /**
     * One icon instance serves both entries and is recoloured per state by a PorterDuff SRC_IN
     * filter, which keeps the icon's alpha shape and replaces its colour. Checked gets accent, and
     * the empty set, added last, matches every other state and gives white.
     */
    public static StateListDrawable createShuffleDrawable(Resources resources) {
        Drawable icon = resources.getDrawable(R.drawable.shuffle_button);
        int accentColorFilter = resources.getColor(R.color.accent);
        FilterableStateListDrawable shuffleDrawable = new FilterableStateListDrawable();
        shuffleDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_checked}, icon, new PorterDuffColorFilter(accentColorFilter, PorterDuff.Mode.SRC_IN));
        shuffleDrawable.addState(new int[]{}, icon, new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        return shuffleDrawable;
    }

    /**
     * A single empty-set entry matches every state, so the icon is gray whatever the view's state.
     */
    public static StateListDrawable createDisabledShuffleDrawable(Resources resources) {
        Drawable icon = resources.getDrawable(R.drawable.shuffle_button);
        int grey = resources.getColor(R.color.gray);
        FilterableStateListDrawable shuffleDrawable = new FilterableStateListDrawable();
        shuffleDrawable.addState(new int[]{}, icon, new PorterDuffColorFilter(grey, PorterDuff.Mode.SRC_IN));
        return shuffleDrawable;
    }

    /**
     * The private constructor keeps the class to its static factories.
     */
    private ButtonDrawables() {
    }
}
