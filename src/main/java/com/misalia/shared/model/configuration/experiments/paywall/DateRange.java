/*
 * A date range given by start and end values, both held as strings.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public interface DateRange {

    String start();

    String end();

}
