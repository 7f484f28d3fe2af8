/*
 * Read-only view of the device and app context sent with analytics events: ten text values and a
 * dark-mode flag.
 */
package app.keystone.model;

public interface DeviceProperties {
    String platform();
    String country();
    String cityName();
    String timezone();
    String appVersion();
    String deviceModel();
    String osVersion();
    String deviceName();
    String language();
    String application();
    boolean isDarkMode();
}
