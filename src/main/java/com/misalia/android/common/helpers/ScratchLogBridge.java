/*
 * Routes the scratch logging library's messages to both Android logcat and Firebase Crashlytics.
 * log and logWithThrowable write to logcat according to level, and write verbose and debug output
 * only in the dev environment. Both then call logToCrashlytics, which adds a prefixed message for
 * the five known levels and records the exception when one is present. Crashlytics receives these
 * regardless of environment.
 */
package com.misalia.android.common.helpers;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dralanor.scratch.logging.LogLevel;
import com.dralanor.scratch.logging.LogWriter;

import app.async.Option;

public class ScratchLogBridge implements LogWriter {

    /**
     * Log messages to Crashlytics, along with optional exceptions.
     * Prefixes those messages based on log level
     *
     * @param logLevel   Log level associated with message
     * @param loggerName Name of logger
     * @param message:   Message to be logged
     * @param exception  Optional exceptions to be logged
     */
    private void logToCrashlytics(LogLevel logLevel,
                                  String loggerName,
                                  String message,
                                  Option<Exception> exception) {

        // Example: WARN from logger "Net" with message "slow" is stored as "W/Net: slow". Any
        // other level adds no message.
        switch (logLevel) {
            case VERBOSE:
                FirebaseCrashlytics.getInstance().log("V/" + loggerName + ": " + message);
                break;
            case DEBUG:
                FirebaseCrashlytics.getInstance().log("D/" + loggerName + ": " + message);
                break;
            case INFO:
                FirebaseCrashlytics.getInstance().log("I/" + loggerName + ": " + message);
                break;
            case WARN:
                FirebaseCrashlytics.getInstance().log("W/" + loggerName + ": " + message);
                break;
            case ERROR:
                FirebaseCrashlytics.getInstance().log("E/" + loggerName + ": " + message);
                break;
            default:
                break;
        }

        // The Option is iterated as zero or one exception, so recordException runs only when an
        // exception is present.
        for (Exception e : exception) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    public void logWithThrowable(LogLevel logLevel,
                                 String loggerName,
                                 String message,
                                 Throwable throwable) {

        // The throwable is wrapped so it fits the Option<Exception> parameter. Logcat and
        // Crashlytics therefore see a wrapper with the original throwable as its cause.
        Exception e = new Exception(throwable);

        switch (logLevel) {
            case VERBOSE:
                // Verbose and debug are kept out of logcat outside dev, but they still reach
                // Crashlytics in every environment.
                if (DeviceUtils2.isDevEnvironment()) {
                    Log.v(loggerName, message, e);
                }
                break;

            case DEBUG:
                if (DeviceUtils2.isDevEnvironment()) {
                    Log.d(loggerName, message, e);
                }
                break;

            case INFO:
                Log.i(loggerName, message, e);
                break;

            case WARN:
                Log.w(loggerName, message, e);
                break;

            case ERROR:
                Log.e(loggerName, message, e);
                break;

            default:
                break;
        }

        logToCrashlytics(logLevel, loggerName, message, Option.some(e));
    }


    @Override
    public void log(LogLevel logLevel, String loggerName, String message) {
        switch (logLevel) {
            case VERBOSE:
                if (DeviceUtils2.isDevEnvironment()) {
                    Log.v(loggerName, message);
                }
                break;

            case DEBUG:
                if (DeviceUtils2.isDevEnvironment()) {
                    Log.d(loggerName, message);
                }
                break;

            case INFO:
                Log.i(loggerName, message);
                break;

            case WARN:
                Log.w(loggerName, message);
                break;

            case ERROR:
                Log.e(loggerName, message);
                break;

            default:
                break;

        }

        // No exception is recorded on this path, only the message.
        logToCrashlytics(logLevel, loggerName, message, Option.none());
    }
}
