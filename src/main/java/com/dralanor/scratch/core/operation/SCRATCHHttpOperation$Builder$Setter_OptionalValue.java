package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;

/**
 * Last builder step: optional values can be set before calling build().
 */
public class SCRATCHHttpOperation$Builder$Setter_OptionalValue<T> {
    private SCRATCHHttpOperation$Builder<T> builder;

    public SCRATCHHttpOperation$Builder$Setter_OptionalValue(SCRATCHHttpOperation$Builder<T> builder) {
        this.builder = builder;
    }

    /**
     * Passing null keeps the operation's inherited strategy, because the constructor ignores null.
     */
    public SCRATCHHttpOperation$Builder$Setter_OptionalValue<T> optionalErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy errorMappingStrategy) {
        builder.errorMappingStrategy = errorMappingStrategy;
        return this;
    }

    /**
     * Replaces the 30-second default. No range check is done here.
     */
    public SCRATCHHttpOperation$Builder$Setter_OptionalValue<T> optionalHttpTimeoutInSeconds(int httpTimeoutInSeconds) {
        builder.httpTimeoutInSeconds = httpTimeoutInSeconds;
        return this;
    }

    /**
     * Replaces DEFAULT_CACHE_POLICY.
     */
    public SCRATCHHttpOperation$Builder$Setter_OptionalValue<T> httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        builder.cachePolicy = cachePolicy;
        return this;
    }

    /**
     * Builds a new operation from the builder's current values on each call.
     */
    public SCRATCHHttpOperation<T> build() {
        return builder.doBuild();
    }
}
