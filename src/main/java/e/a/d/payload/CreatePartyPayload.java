/*
 * Read accessors for the fields CreatePartyPayloadMapper writes: an AppMode, four strings, one
 * flag and an optional gradient.
 */
package e.a.d.payload;

import com.misalia.shared.model.ColorGradient;

import app.async.Option;
import app.platform.AppMode;

public interface CreatePartyPayload {
    Option<ColorGradient> getPartyColors();

    AppMode application();

    String code();

    String deviceId();

    boolean global();

    String hostName();

    String stickerName();
}
