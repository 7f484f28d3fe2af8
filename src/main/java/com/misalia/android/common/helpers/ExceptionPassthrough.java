package com.misalia.android.common.helpers;

/**
 * Default implementation that logs exceptions, but passes them through unchanged.
 */
public final class ExceptionPassthrough implements TaskConverter.ExceptionMapper {

    /**
     * Stateless, so one shared instance is enough.
     */
    public static final ExceptionPassthrough INSTANCE = new ExceptionPassthrough();

    private ExceptionPassthrough() {
    }

    @Override
    public final Exception mapException(Exception e) {
        // Logs the exception but returns the same instance, so callers still see the original
        // type.
        TaskConverter.logException(e);
        return e;
    }
}
