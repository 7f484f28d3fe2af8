/*
 * Forwards log calls to android.util.Log, mapping VERBOSE, DEBUG, INFO, WARN and ERROR to Log.v,
 * d, i, w and e; the two methods differ only in passing the throwable.
 */
package com.dralanor.scratch.logging;

import android.util.Log;

public class AndroidLogger implements LogWriter  {
    @Override
    public void logWithThrowable(LogLevel logLevel, String tag, String msg, Throwable throwable) {
        // A null level throws NullPointerException from the enum switch instead of being ignored.
        switch (logLevel) {
            case VERBOSE:
                Log.v(tag, msg, throwable);
                break;
            case DEBUG:
                Log.d(tag, msg, throwable);
                break;
            case INFO:
                Log.i(tag, msg, throwable);
                break;
            case WARN:
                Log.w(tag, msg, throwable);
                break;
            case ERROR:
                Log.e(tag, msg, throwable);
                break;
            // Levels without a case are dropped rather than logged.
            default:
                break;
        }
    }

    @Override
    public void log(LogLevel logLevel, String tag, String msg) {
        switch (logLevel) {
            case VERBOSE:
                Log.v(tag, msg);
                break;
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            default:
                break;
        }
    }

}
