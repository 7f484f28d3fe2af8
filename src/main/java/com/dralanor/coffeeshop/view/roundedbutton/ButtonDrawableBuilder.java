/*
 * Builds a StateListDrawable for a round icon button, with one circle-and-icon drawable per view
 * state. withState opens a StateBuilderWrapper that configures a CircleTintedDrawableBuilder for
 * one state. The next withState or build on that wrapper appends the finished drawable to the
 * shared states list. The outer build turns that list into a StateListDrawable in insertion order.
 * Circumference, stroke width and icon padding belong to the outer builder and are read when each
 * state is appended.
 */
package com.dralanor.coffeeshop.view.roundedbutton;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public class ButtonDrawableBuilder {

    public final static int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    /**
     * Matches every state, and StateListDrawable uses the first matching entry, so this has to be
     * added after PRESSED_STATE.
     */
    public final static int[] NORMAL_STATE = new int[]{};

    /**
     * Filled only by StateBuilderWrapper.addSelf, in the order of the withState calls.
     */
    final List<State> states = new ArrayList<>();
    final Resources resources;
    /**
     * 0 means no icon unless a wrapper sets one, because TintedDrawableBuilder then returns null.
     */
    final int iconDrawableResource;

    /**
     * When null, the icon keeps its bitmap size; null stroke width and padding use
     * CircleTintedDrawableBuilder's defaults.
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

    public StateBuilderWrapper withState(int[] state) {
        return new StateBuilderWrapper(this, state, true);
    }

    public StateBuilderWrapper withState(int[] state, boolean condition) {
        return new StateBuilderWrapper(this, state, condition);
    }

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

    /**
     * Includes only states already appended; a wrapper's own state is appended by its build or
     * withState, not by this method.
     */
    public StateListDrawable build() {
        final StateListDrawable drawable = new StateListDrawable();
        for (final State state : states) {
            drawable.addState(state.state, state.drawable);
        }
        return drawable;
    }

    static class State {
        int[] state;
        Drawable drawable;

        State(int[] state, Drawable drawable) {
            this.state = state;
            this.drawable = drawable;
        }
    }

    /**
     * Collects the settings for one state, then appends itself to the shared builder.
     */
    public static class StateBuilderWrapper {
        private final int[] state;
        final ButtonDrawableBuilder builder;
        private final CircleTintedDrawableBuilder wrapperBuilder;
        private final boolean condition;

        StateBuilderWrapper(final ButtonDrawableBuilder builder, final int[] state, boolean condition) {
            this.builder = builder;
            this.state = state;
            this.condition = condition;
            // Each wrapper gets its own builder seeded with the shared icon, so the colours of one
            // state do not carry over to the next.
            wrapperBuilder = new CircleTintedDrawableBuilder(builder.resources, builder.iconDrawableResource);
        }

        public StateBuilderWrapper setCircleColor(int color) {
            wrapperBuilder.setCircleColor(color);
            return this;
        }

        public StateBuilderWrapper setCircleIsFilled(boolean circleIsFilled) {
            wrapperBuilder.setCircleIsFilled(circleIsFilled);
            return this;
        }

        public StateBuilderWrapper setIconTintColor(int tintColor) {
            wrapperBuilder.setIconTintColor(tintColor);
            return this;
        }

        public StateBuilderWrapper setIcon(@DrawableRes int iconRes) {
            wrapperBuilder.setIconDrawableResource(iconRes);
            return this;
        }

        public StateBuilderWrapper withState(int[] state) {
            return withState(state, true);
        }

        /**
         * Appends this state and returns a fresh wrapper; changes made to this wrapper afterwards
         * no longer reach the list.
         */
        public StateBuilderWrapper withState(int[] state, boolean condition) {
            addSelf();
            return new StateBuilderWrapper(this.builder, state, condition);
        }

        public StateListDrawable build() {
            addSelf();
            return builder.build();
        }

        /**
         * A false condition skips the state completely, so withState(PRESSED_STATE, flag) adds a
         * pressed look only when flag is true.
         */
        private void addSelf() {
            if (condition)
                builder.states.add(new State(state, wrapperBuilder.
                        setCircleCircumference(builder.circumference).
                        setStokeWidth(builder.strokeWidth).
                        setIconPadding(builder.iconPadding).
                        build()));
        }
    }
}
