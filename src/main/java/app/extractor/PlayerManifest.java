/*
 * Exposes a player manifest as a list of manifest parts.
 */
package app.extractor;

import java.util.List;

public interface PlayerManifest {
    List<ManifestPart> parts();
}
