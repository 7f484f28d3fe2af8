/*
 * Sink that Logger forwards to, with or without a throwable.
 */
package com.dralanor.scratch.logging;

public interface LogWriter {
    void logWithThrowable(LogLevel logLevel, String tag, String msg, Throwable t);
    void log(LogLevel logLevel, String tag, String msg);
}
