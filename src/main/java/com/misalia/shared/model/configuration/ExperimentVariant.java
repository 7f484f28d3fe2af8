/*
 * Read-only view of an experiment variant: a name, a ratio, and one int, double, boolean and
 * string value.
 */
package com.misalia.shared.model.configuration;

public interface ExperimentVariant {
    String name();

    double ratio();

    int intValue();

    double doubleValue();

    boolean boolValue();

    String stringValue();
}
