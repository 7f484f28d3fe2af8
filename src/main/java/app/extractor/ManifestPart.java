/*
 * Read-only view of one manifest part: file, readiness, position and duration.
 */
package app.extractor;

public interface ManifestPart {
    boolean isReady();
    String getFile();
    double duration();
    double position();
}
