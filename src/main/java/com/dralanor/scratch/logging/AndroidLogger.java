package com.dralanor.scratch.logging;

import android.util.Log;

/**
 * Forwards to android.util.Log. The first String is passed as the tag and the second as the
 * message.
 */
public class AndroidLogger implements LogWriter  {
    @Override
    public void logWithThrowable(LogLevel verbose, String message, String message1, Throwable throwable) {
        // A null level makes this switch throw NullPointerException. Every LogLevel constant has a
        // case, so default does nothing.
        switch (verbose) {
            case VERBOSE:
                Log.v(message, message1, throwable);
                break;
            case DEBUG:
                Log.d(message, message1, throwable);
                break;
            case INFO:
                Log.i(message, message1, throwable);
                break;
            case WARN:
                Log.w(message, message1, throwable);
                break;
            case ERROR:
                Log.e(message, message1, throwable);
                break;
            default:
                break;
        }
    }

    @Override
    public void log(LogLevel verbose, String message, String message1) {
        switch (verbose) {
            case VERBOSE:
                Log.v(message, message1);
                break;
            case DEBUG:
                Log.d(message, message1);
                break;
            case INFO:
                Log.i(message, message1);
                break;
            case WARN:
                Log.w(message, message1);
                break;
            case ERROR:
                Log.e(message, message1);
                break;
            default:
                break;
        }
    }

}
