/*
 * Declares five primitive long settings, each with a default given by @DefaultValue. Because they
 * are primitive, none can be null.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.DefaultValue;

public interface DorneRaReferenceScoreWeights {

    @DefaultValue(longValue = 8500)
    long iosBias();

    @DefaultValue(longValue = 500)
    long offsetMax();

    @DefaultValue(longValue = 15)
    long sourceAmpWeight();

    @DefaultValue(longValue = 10)
    long sourceAsrtWeight();

    @DefaultValue(longValue = 5)
    long sourceRtWeight();
}
