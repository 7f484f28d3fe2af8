/*
 * Read-only view of one manifest URL, exposed through a single getter.
 */
package app.manifest;

public interface ManifestUrl {
    String getUrl();
}
