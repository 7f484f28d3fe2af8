/*
 * Mutable holder for one manifest URL string, with value equality and a builder that fills the
 * object in place.
 */
package com.misalia.host.scratchmodel;

public class ManifestUrlImpl implements ManifestUrl {

    private String manifestUrl;

    @Override
    public String manifestUrl() {
        return manifestUrl;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means a subclass instance never equals this one, even when both
        // hold the same URL.
        if (o == null || getClass() != o.getClass()) return false;

        ManifestUrl that = (ManifestUrl) o;

        // Two null URLs count as equal, while a null and a non-null URL do not.
        return !(manifestUrl() != null ? !manifestUrl().equals(that.manifestUrl()) : that.manifestUrl() != null);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A null URL hashes to 0, which matches equals treating two nulls as equal.
        result = 31 * result + (manifestUrl() != null ? manifestUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ManifestUrl{" +
                "manifestUrl=" + manifestUrl +
                '}';
    }

    public static class Builder {
        private ManifestUrlImpl instance;

        public Builder() {
            this.instance = new ManifestUrlImpl();
        }

        public Builder manifestUrl(String manifestUrl) {
            this.instance.setManifestUrl(manifestUrl);
            return this;
        }

        /**
         * Returns the builder's own instance, so further setter calls on the same builder still
         * change an object already built.
         */
        public ManifestUrlImpl build() {
            return this.instance;
        }
    }
}
