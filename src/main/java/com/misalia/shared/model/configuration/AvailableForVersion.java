/*
 * Read-only view of an item's name, platform, version bounds and notice.
 */
package com.misalia.shared.model.configuration;

public interface AvailableForVersion {

    String name();

    String platform();

    String min();

    String max();

    Notice notice();
}
