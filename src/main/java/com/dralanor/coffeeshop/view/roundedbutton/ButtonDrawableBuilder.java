package com.dralanor.coffeeshop.view.roundedbutton;

import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a StateListDrawable from circle-and-icon drawables, with one per state, kept in the order
 * they were added.
 */
public class ButtonDrawableBuilder {

    public final static int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    /**
     * An empty state set matches any state. StateListDrawable uses the first match, so this state
     * has to be added last.
     */
    public final static int[] NORMAL_STATE = new int[]{};

    final List<ButtonDrawableBuilder$State> states = new ArrayList<>();
    final Resources resources;
    /**
     * 0 means no default icon. Each state can set its own icon instead.
     */
    final int iconDrawableResource;

    /**
     * These values are read when each state is committed. Null means CircleTintedDrawableBuilder
     * uses its defaults.
     */
    Integer circumference;
    Integer strokeWidth;
    Integer iconPadding;

    public ButtonDrawableBuilder(final Resources resources) {
        this(resources, 0);
    }

    public ButtonDrawableBuilder(final Resources resources, @DrawableRes  final int iconDrawableResource) {
        this.resources = resources;
        this.iconDrawableResource = iconDrawableResource;
    }

    public ButtonDrawableBuilder$StateBuilderWrapper withState(int[] state) {
        return new ButtonDrawableBuilder$StateBuilderWrapper(this, state, true);
    }

    /**
     * When condition is false, the state is configured but never added.
     */
    public ButtonDrawableBuilder$StateBuilderWrapper withState(int[] state, boolean condition) {
        return new ButtonDrawableBuilder$StateBuilderWrapper(this, state, condition);
    }

    /**
     * Returns the outer builder, so it has to be called before withState.
     */
    public ButtonDrawableBuilder setCircleCircumference(int circumference) {
        this.circumference = circumference;
        return this;
    }

    public ButtonDrawableBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ButtonDrawableBuilder setIconPadding(Integer iconPadding) {
        this.iconPadding = iconPadding;
        return this;
    }

    public StateListDrawable build() {
        final StateListDrawable drawable = new StateListDrawable();
        for (final ButtonDrawableBuilder$State state : states) {
            drawable.addState(state.state, state.drawable);
        }
        return drawable;
    }
}
