/*
 * Static logging facade: each level method calls log or logWithThrowable, which forward to one
 * process-wide LogWriter set by setLogWriter. Until a writer is set, or after it is set to null,
 * every message is dropped silently; INFO has no throwable variant.
 */
package com.dralanor.scratch.logging;

public class Logger {

    private static LogWriter logWriter;

    /**
     * Replaces the writer for every caller at once; passing null turns logging off.
     */
    public static void setLogWriter(LogWriter logWriter) {
        Logger.logWriter = logWriter;
    }

    public static void verbose(String tag, String msg) {
        log(LogLevel.VERBOSE, tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        logWithThrowable(LogLevel.VERBOSE, tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        logWithThrowable(LogLevel.DEBUG, tag, msg, t);
    }

    public static void info(String tag, String msg) {
        log(LogLevel.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(LogLevel.WARN, tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        logWithThrowable(LogLevel.WARN, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        logWithThrowable(LogLevel.ERROR, tag, msg, t);
    }

    public static void log(LogLevel logLevel, String tag, String msg) {
        // This null check is what lets callers log before any writer is installed.
        if (logWriter != null) {
            logWriter.log(logLevel, tag, msg);
        }
    }

    public static void logWithThrowable(LogLevel logLevel, String tag, String msg, Throwable t) {
        if (logWriter != null) {
            logWriter.logWithThrowable(logLevel, tag, msg, t);
        }
    }
}
