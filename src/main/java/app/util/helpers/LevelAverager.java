/*
 * Collects level samples, converts each to a power ratio against a reference level, and stores the
 * ratios. Despite its name, average() returns the smallest stored ratio clamped at zero, or none
 * when no samples exist. The reference is raised by any louder sample within (-100, 0).
 */
package app.util.helpers;

import app.async.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LevelAverager {
    private double referenceLevel = -60.0;
    private final List<Double> samples = new ArrayList<>();

    private double minimumLevel() {
        if(samples.isEmpty()) {
            return -1;
        }

        double result = Collections.min(samples);
        if(result < 0){
            result = 0;
        }
        return result;
    }

    private double toPower(final double level) {
        // With the reference at -60, a level of -90 gives 10^(30/30) = 10, and a level equal to
        // the reference gives 1.
        return Math.pow(10.0, (referenceLevel - level) / 30.0);
    }

    public void addSample(final double level) {
        // A louder sample, e.g. -40 against -60, first becomes the reference and so converts to 1.
        // Ratios stored earlier keep their old scale.
        if(level > referenceLevel) {
            setReferenceLevel(level);
        }
        final double power = toPower(level);
        samples.add(power);
    }

    public Option<Double> average() {
        if(samples.isEmpty()) {
            return Option.none();
        }
        return new Option<>(minimumLevel());
    }

    public void clear() {
        samples.clear();
    }

    public int size() {
        return samples.size();
    }

    public void setReferenceLevel(final double level) {
        // Levels outside the open range (-100, 0) are ignored, so 0 or positive levels never
        // become the reference.
        if(level < 0.0 && level > -100.0) {
            referenceLevel = level;
        }
    }
}
