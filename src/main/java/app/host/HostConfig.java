/*
 * Settings read by the host: time-server switch and counter limits.
 */
package app.host;

public interface HostConfig {

    boolean isEnabled();

    int getMinLimit();

    int getMaxLimit();
}
