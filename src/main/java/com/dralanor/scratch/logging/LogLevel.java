/*
 * Severity levels, declared from the most detailed, VERBOSE, to the most severe, ERROR.
 */
package com.dralanor.scratch.logging;

public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
