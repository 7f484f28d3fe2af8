/*
 * Mutable holder for one manifest URL, with equality, hashing and a debug string all based on that
 * URL alone.
 */
package app.manifest;

public class ManifestUrlImpl implements ManifestUrl {

    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs the exact class, so another ManifestUrl implementation with the same URL is never
        // equal to this one.
        if (o == null || ManifestUrlImpl.class != o.getClass()) return false;

        ManifestUrl that = (ManifestUrl) o;

        if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Starting from 0, the result is just the URL's hash, or 0 for a null URL.
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ManifestUrl{" +
                "manifestUrl=" + url +
                '}';
    }
}
