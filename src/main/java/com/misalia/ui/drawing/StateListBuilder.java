/*
 * Builds a StateListDrawable whose states each show a circle from a CircleDrawableBuilder, through
 * a fluent chain. forStates starts an item, and the item's setters style its circle. The item's
 * forStates commits it and starts the next item, and the item's build commits the last one and
 * builds the list. Entries are added in commit order, and StateListDrawable uses the first
 * matching state set, so a catch-all such as EMPTY_STATE belongs last.
 */
package com.misalia.ui.drawing;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

public class StateListBuilder {

    private final int dimension;
    private final Resources resources;
    /**
     * Committed state/drawable pairs, in commit order.
     */
    private final List<StateEntry> entries = new ArrayList<>();
    private Integer cornerRadius;
    private Integer strokeColor;
    private Integer strokeWidth;


    public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    public static final int[] EMPTY_STATE = {};

    /**
     * dimension is a drawable resource; the circles take its width in pixels.
     */
    public StateListBuilder(Resources resources, int dimension) {
        this.resources = resources;
        this.dimension = resources.getDrawable(dimension, null).getIntrinsicWidth();
    }

    /**
     * Builds a fresh drawable from the committed entries each time; an item that was never
     * committed is left out.
     */
    public StateListDrawable build() {
        StateListDrawable result;

        result = new StateListDrawable();
        for (StateListBuilder.StateEntry entry : entries) {
            result.addState(entry.states, entry.drawable);
        }

        return result;
    }

    public StateListBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public StateListBuilder setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * Starts the first item; nothing is committed until that item's forStates or build runs.
     */
    public StateItemBuilder forStates(int[] states) {
        return new StateItemBuilder(states, true);
    }

    public class StateItemBuilder {

        private final int[] states;

        private final CircleDrawableBuilder builder;

        private final boolean addEntry;

        /**
         * Commits this item on every call, so calling build twice adds the same states twice.
         */
        public StateListDrawable build() {
            addStateEntry();
            return StateListBuilder.this.build();
        }

        public StateItemBuilder setColor(int color) {
            builder.setColor2(color);
            return this;
        }

        public StateItemBuilder setStrokeWidth(int width) {
            builder.setStrokeWidth2(width);
            return this;
        }

        public StateItemBuilder forStates(int[] states) {
            return forStates(states, true);
        }

        /**
         * With insertEntry false, the new item's commit does nothing, so its states and styling
         * never reach the list.
         */
        public StateItemBuilder forStates(int[] states, boolean insertEntry) {
            addStateEntry();

            return new StateItemBuilder(states, insertEntry);
        }

        private void addStateEntry() {
            List<StateListBuilder.StateEntry> entries;
            CircleDrawableBuilder builder;
            LayerDrawable drawable;
            int[] states;

            if (!addEntry) {
                return;
            }

            entries = StateListBuilder.this.entries;
            states = this.states;
            builder = this.builder;

            // The outer builder's fields are read now, at commit time, so outer setters called
            // before this commit apply to this item's circle.
            builder.setShadowColor(cornerRadius);
            builder.setInsetSize(strokeColor);
            builder.setPadding(strokeWidth);

            drawable = builder.build();

            entries.add(new StateListBuilder.StateEntry(states, drawable));
        }

        private StateItemBuilder(int[] states, boolean addEntry) {
            this.states = states;
            this.addEntry = addEntry;
            // Each item owns its own circle builder, so styling set on one state does not carry
            // into the next.
            this.builder = new CircleDrawableBuilder(resources, dimension);
        }
    }

    /**
     * Holds one committed state set and its drawable until build adds them.
     */
    private static class StateEntry {

        int[] states;

        Drawable drawable;

        private StateEntry(int[] states, Drawable drawable) {
            this.states = states;
            this.drawable = drawable;
        }
    }
}
