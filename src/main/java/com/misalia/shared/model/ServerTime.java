/*
 * Exposes a single long time value, read and written by ServerTimeMapper.
 */
package com.misalia.shared.model;

public interface ServerTime {
    long time();
}
