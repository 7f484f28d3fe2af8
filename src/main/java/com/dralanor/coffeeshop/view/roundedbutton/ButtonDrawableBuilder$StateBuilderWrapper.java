package com.dralanor.coffeeshop.view.roundedbutton;

import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;

/**
 * Configures one state. It is added to the builder only when the chain moves on through withState
 * or build. A wrapper that is dropped is never added.
 */
public class ButtonDrawableBuilder$StateBuilderWrapper {
    private final int[] state;
    final ButtonDrawableBuilder builder;
    private final CircleTintedDrawableBuilder wrapperBuilder;
    private final boolean condition;

    ButtonDrawableBuilder$StateBuilderWrapper(final ButtonDrawableBuilder builder, final int[] state, boolean condition) {
        this.builder = builder;
        this.state = state;
        this.condition = condition;
        // Each state gets its own circle builder, starting from the builder's default icon.
        wrapperBuilder = new CircleTintedDrawableBuilder(builder.resources, builder.iconDrawableResource);
    }

    public ButtonDrawableBuilder$StateBuilderWrapper setCircleColor(int color) {
        wrapperBuilder.setCircleColor(color);
        return this;
    }

    public ButtonDrawableBuilder$StateBuilderWrapper setCircleIsFilled(boolean circleIsFilled) {
        wrapperBuilder.setCircleIsFilled(circleIsFilled);
        return this;
    }

    public ButtonDrawableBuilder$StateBuilderWrapper setIconTintColor(int tintColor) {
        wrapperBuilder.setIconTintColor(tintColor);
        return this;
    }

    public ButtonDrawableBuilder$StateBuilderWrapper setIcon(@DrawableRes int iconRes) {
        wrapperBuilder.setIconDrawableResource(iconRes);
        return this;
    }

    public ButtonDrawableBuilder$StateBuilderWrapper withState(int[] state) {
        return withState(state, true);
    }

    public ButtonDrawableBuilder$StateBuilderWrapper withState(int[] state, boolean condition) {
        // Commits this state before starting the next one, which keeps the order of the chain.
        addSelf();
        return new ButtonDrawableBuilder$StateBuilderWrapper(this.builder, state, condition);
    }

    public StateListDrawable build() {
        // The final state in the chain is committed here.
        addSelf();
        return builder.build();
    }

    private void addSelf() {
        // Size, stroke and padding are taken from the outer builder at this moment, not when the
        // wrapper was created.
        if (condition)
            builder.states.add(new ButtonDrawableBuilder$State(state, wrapperBuilder.
                    setCircleCircumference(builder.circumference).
                    setStokeWidth(builder.strokeWidth).
                    setIconPadding(builder.iconPadding).
                    build()));
    }
}
