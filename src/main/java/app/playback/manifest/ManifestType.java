/*
 * Kinds of manifest. PartsManifest reports DOWNLOADED_PARTS and SpotifyManifest reports SINK.
 */
package app.playback.manifest;

public enum ManifestType {
    DOWNLOADED_PARTS,
    DIRECT,
    SINK,
    LOCAL_LAN_STREAMING
}
