package com.dralanor.scratch.core.logging;

import static com.dralanor.scratch.logging.LogLevel.DEBUG;
import static com.dralanor.scratch.logging.LogLevel.ERROR;
import static com.dralanor.scratch.logging.LogLevel.INFO;
import static com.dralanor.scratch.logging.LogLevel.VERBOSE;
import static com.dralanor.scratch.logging.LogLevel.WARN;

import com.dralanor.scratch.logging.LogLevel;
import com.dralanor.scratch.logging.LogWriter;

/**
 * Static facade over a single LogWriter. Every call is dropped until a service is set.
 */
public class SCRATCHLogger {
    /**
     * Tag used by the overloads that take no tag.
     */
    private static final String DEFAULT_TAG = "TAG";
    /**
     * Null until setLoggerService is called. Passing null switches logging off again.
     */
    private static LogWriter SERVICE_INSTANCE;

    public static void setLoggerService(final LogWriter loggerService) {
        SERVICE_INSTANCE = loggerService;
    }

    /**
     * @deprecated Use the default logging functions w/ LogLevels instead.
     */
    @Deprecated
    public static void log(final String message) {
        // Each overload checks for a service first, so logging before setup is a silent no-op.
        if (SERVICE_INSTANCE != null) {
            SERVICE_INSTANCE.log(DEBUG, DEFAULT_TAG, message);
        }
    }

    /**
     * Logs a message with the specified log level.
     *
     * @param level   Log level
     * @param message Message to log
     */
    public static void log(final LogLevel level, final String message) {
        if (SERVICE_INSTANCE != null) {
            SERVICE_INSTANCE.log(level, DEFAULT_TAG, message);
        }
    }

    /**
     * Logs a message with the specified log level w/ a tag.
     *
     * @param level   Log level
     * @param tag     Tag
     * @param message Message to log
     */
    public static void log(final LogLevel level, final String tag, final String message) {
        if (SERVICE_INSTANCE != null) {
            SERVICE_INSTANCE.log(level, tag, message);
        }
    }

    /**
     * Logs a message with the specified log level w/ a tag & an exception.
     *
     * @param level     Log level
     * @param tag       Tag
     * @param message   Message to log
     * @param throwable Exception
     */
    public static void log(final LogLevel level, final String tag, final String message, final Throwable throwable) {
        // The throwable is handed to the service's four-argument log method unchanged.
        if (SERVICE_INSTANCE != null) {
            SERVICE_INSTANCE.logWithThrowable(level, tag, message, throwable);
        }
    }

    /**
     * @deprecated Use the default logging functions w/ LogLevels instead.
     */
    @Deprecated
    public static void v(final String message) {
        // The deprecated single-argument helpers all log under DEFAULT_TAG, "TAG".
        log(VERBOSE, message);
    }

    /**
     * Logs a verbose message.
     *
     * @param tag     The tag.
     * @param message The message.
     */
    public static void v(final String tag, final String message) {
        // The short helpers fix only the level and pass the tag and message through unchanged.
        log(VERBOSE, tag, message);
    }

    /**
     * Logs a verbose message.
     *
     * @param tag     The tag.
     * @param message The message.
     */
    public static void v(final String tag, final String message, final Throwable throwable) {
        log(VERBOSE, tag, message, throwable);
    }

    /**
     * @deprecated Use the default logging functions w/ LogLevels instead.
     */
    @Deprecated
    public static void d(final String message) {
        // Logs at DEBUG under DEFAULT_TAG.
        log(DEBUG, message);
    }

    /**
     * Logs a debug message w/ tag.
     *
     * @param tag     The tag.
     * @param message The message.
     */
    public static void d(final String tag, final String message) {
        log(DEBUG, tag, message);
    }

    /**
     * Logs a debug message w/ a tag and a throwable.
     *
     * @param tag       The tag.
     * @param message   The message.
     * @param throwable The throwable.
     */
    public static void d(final String tag, final String message, final Throwable throwable) {
        log(DEBUG, tag, message, throwable);
    }


    /**
     * @deprecated Use the default logging functions w/ LogLevels instead.
     */
    @Deprecated
    public static void i(final String message) {
        // Logs at INFO under DEFAULT_TAG.
        log(INFO, message);
    }

    /**
     * Logs an info message w/ tag.
     *
     * @param tag     The tag.
     * @param message The message.
     */
    public static void i(final String tag, final String message) {
        log(INFO, tag, message);
    }

    /**
     * Logs an info message w/ a tag and a throwable.
     *
     * @param tag       The tag.
     * @param message   The message.
     * @param throwable The throwable.
     */
    public static void i(final String tag, final String message, final Throwable throwable) {
        log(INFO, tag, message, throwable);
    }

    /**
     * @deprecated Use the default logging functions w/ LogLevels instead.
     */
    @Deprecated
    public static void w(final String message) {
        // Logs at WARN under DEFAULT_TAG.
        log(WARN, message);
    }

    /**
     * Logs a warn message w/ tag.
     *
     * @param tag     The tag.
     * @param message The message.
     */
    public static void w(final String tag, final String message) {
        log(WARN, tag, message);
    }

    /**
     * Logs a warn message w/ a tag and a throwable.
     *
     * @param tag       The tag.
     * @param message   The message.
     * @param throwable The throwable.
     */
    public static void w(final String tag, final String message, final Throwable throwable) {
        log(WARN, tag, message, throwable);
    }

    /**
     * @deprecated Use the default logging functions w/ LogLevels instead.
     */
    @Deprecated
    public static void e(final String message) {
        // Logs at ERROR under DEFAULT_TAG.
        log(ERROR, message);
    }

    /**
     * Logs an error message w/ tag.
     *
     * @param tag     The tag.
     * @param message The message.
     */
    public static void e(final String tag, final String message) {
        log(ERROR, tag, message);
    }

    /**
     * Logs an error message w/ a tag and a throwable.
     *
     * @param tag       The tag.
     * @param message   The message.
     * @param throwable The throwable.
     */
    public static void e(final String tag, final String message, final Throwable throwable) {
        log(ERROR, tag, message, throwable);
    }
}
