/*
 * Holds one immutable snapshot of latency parts in milliseconds, keyed by OffsetType, with each
 * type stored at most once. Instances come only from the nested builder or the shared empty
 * instance. Readers treat a missing type as 0 and can sum all entries, sum a chosen subset, or
 * render the entries as text.
 */
package app.client.main.offset;

import app.async.Option;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LatencyOffsets {
    /**
     * Shared instance with no entries, so total() is 0 and describe() yields only the total part.
     */
    private static final LatencyOffsets EMPTY = new LatencyOffsets(new HashMap());
    private final Map<OffsetType, Double> offsetMap;

    public enum OffsetType {
        MANUAL("manual"),
        AMP_OFFSET("amp-offset"),
        ASRT_OFFSET("asrt-offset"),
        RT_OFFSET("rt_offset"),
        BLUETOOTH_SPEAKER("bt-spkr"),
        VERSION("version"),
        ESTIMATED_LATENCY("estimated_latency"),
        MULTI_DEVICE_LATENCY("multi_device_latency"),
        VOLUME("volume");
        
        /**
         * Preset subset for sumOf covering the three offsets that OffsetServiceImpl files from the
         * device offset source.
         */
        public static final List<OffsetType> AMP_AND_RT_OFFSETS = Arrays.asList(AMP_OFFSET, ASRT_OFFSET, RT_OFFSET);
        private String label;

        private OffsetType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }

    public static LatencyOffsets empty() {
        return EMPTY;
    }

    private LatencyOffsets(Map<OffsetType, Double> map) {
        // Wraps the given map as a read-only view without copying it; the builder passes its own
        // map, so an add on that builder after build also shows in the built instance.
        this.offsetMap = Collections.unmodifiableMap(map);
    }

    public double getOffset(OffsetType offsetType) {
        Double offset = this.offsetMap.get(offsetType);
        if (offset != null) {
            return offset.doubleValue();
        }
        return 0.0d;
    }

    /**
     * The VOLUME entry, 0 when none was added.
     */
    public double getVolume() {
        return getOffset(OffsetType.VOLUME);
    }

    public Option<Double> findOffset(OffsetType offsetType) {
        return Option.some(this.offsetMap.get(offsetType));
    }

    /**
     * Walks the stored entries rather than the list, so a type listed twice is still counted once,
     * and listed types with no entry add nothing.
     */
    public double sumOf(List<OffsetType> types) {
        double sum = 0.0d;
        for (Map.Entry<OffsetType, Double> entry : this.offsetMap.entrySet()) {
            OffsetType key = entry.getKey();
            Double value = entry.getValue();
            if (types.contains(key)) {
                sum += value.doubleValue();
            }
        }
        return sum;
    }

    public double total() {
        double sum = 0.0d;
        for (Double offset : this.offsetMap.values()) {
            sum += offset.doubleValue();
        }
        return sum;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("Total: ");
        // %.0f rounds to whole milliseconds: entries manual 20.4 and bt-spkr 150 give "Total:
        // 170ms  manual(20ms) + bt-spkr(150ms)", with the parts in HashMap iteration order, which
        // is not fixed.
        sb.append(String.format("%.0f", Double.valueOf(total())));
        sb.append("ms  ");
        boolean first = true;
        for (OffsetType offsetType : this.offsetMap.keySet()) {
            double offset = getOffset(offsetType);
            if (first) {
                first = false;
            } else {
                sb.append(" + ");
            }
            sb.append(offsetType.getLabel());
            sb.append("(");
            sb.append(String.format("%.0f", Double.valueOf(offset)));
            sb.append("ms)");
        }
        return sb.toString();
    }

    public static class LatencyOffsetsBuilder {
        Map<OffsetType, Double> offsetMap = new HashMap();

        public LatencyOffsetsBuilder add(OffsetType offsetType, double offset) {
            // put replaces an earlier value for the same type, so the last add wins.
            this.offsetMap.put(offsetType, Double.valueOf(offset));
            return this;
        }

        public LatencyOffsets build() {
            return new LatencyOffsets(this.offsetMap);
        }
    }
}
