/*
 * Holds one offset per OffsetType and treats their sum as the total. setOffset and mergeFrom
 * return how far that total moved, and describe formats the total with a per-type breakdown. copy
 * and clone return a group with its own map holding the same entries.
 */
package com.misalia.core;

import java.util.HashMap;
import java.util.Map;

public class PlayerOffsetsGroup {

    public enum OffsetType {
        MANUAL("manual"),
        DEVICE("device"),
        BLUETOOTH_SPEAKER("bt-spkr"),
        VERSION("version");

        private String label;

        private OffsetType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * A type with no entry counts as 0.0 in both getOffset and the total.
     */
    private final Map<OffsetType, Double> offsets = new HashMap<OffsetType, Double>();

    public PlayerOffsetsGroup() {

    }

    private PlayerOffsetsGroup(Map<OffsetType, Double> offsets) {
        if (offsets != null) {
            this.offsets.putAll(offsets);
        }
    }

    public synchronized void clear() {
        this.offsets.clear();
    }

    public double getTotalOffset() {
        double total = 0.0;
        for (Double offset : offsets.values()) {
            total += offset;
        }

        return total;
    }

    public synchronized double setOffset(OffsetType type, double offset) {
        double previousOffset = this.getTotalOffset();
        offsets.put(type, offset);

        // Example: manual 10 and device 5 give a total of 15; setting device to 8 gives 18, so
        // this returns 3.
        return this.getTotalOffset() - previousOffset;
    }

    public double getOffset(OffsetType type) {
        Double offset = offsets.get(type);

        return offset != null ? offset : 0.0;
    }

    public String describe() {
        StringBuilder builder = new StringBuilder();
        // "%.0f" rounds to whole numbers; an empty group yields "Total: 0ms  " with no breakdown
        // after it.
        builder.append("Total: ").append(String.format("%.0f", this.getTotalOffset())).append("ms  ");

        boolean isFirst = true;
        // The breakdown follows HashMap iteration order, not enum order.
        for (OffsetType offsetType : offsets.keySet()) {
            Double totalOffset = this.getOffset(offsetType);

            if (!isFirst) {
                builder.append(" + ");
            } else {
                isFirst = false;
            }

            builder.append(offsetType.getLabel())
                    .append("(")
                    .append(String.format("%.0f", totalOffset))
                    .append("ms)");
        }

        return builder.toString();
    }

    @Override
    protected Object clone() {
        return this.copy();
    }

    protected PlayerOffsetsGroup copy() {
        return new PlayerOffsetsGroup(this.offsets);
    }

    public double mergeFrom(PlayerOffsetsGroup group) {
        double totalOffsetRemoteDelta = 0;
        // Types present only in this group are kept, and each type in the other group overwrites
        // the local value. Example: merging {manual 4, device 6} into {manual 10} returns -6 + 6 =
        // 0.
        for (OffsetType offsetType : group.offsets.keySet()) {
            double oldValue = this.getOffset(offsetType);

            double offsetValue = group.getOffset(offsetType);

            this.setOffset(offsetType, offsetValue);

            double offsetRemoteDelta = offsetValue - oldValue;

            totalOffsetRemoteDelta += offsetRemoteDelta;
        }

        return totalOffsetRemoteDelta;
    }
}
