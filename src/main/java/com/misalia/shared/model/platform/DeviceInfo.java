package com.misalia.shared.model.platform;

/**
 *
 * Structure responsible for holding device information
 */
public interface DeviceInfo {

    /**
     * All four values are plain strings, and this interface sets no format for them.
     */
    String brandName();

    String marketingName();

    String modelName();

    String osVersion();
}
