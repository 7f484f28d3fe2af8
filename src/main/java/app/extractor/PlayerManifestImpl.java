/*
 * Mutable value class behind PlayerManifest that holds a list of parts and compares by that list.
 */
package app.extractor;

import java.util.List;

public class PlayerManifestImpl implements PlayerManifest{

    private List<ManifestPart> parts;

    public void setParts(List<ManifestPart> parts) {
        // Keeps the given list reference without copying it; PlayerManifestSerializer passes the
        // unmodifiable list from ManifestPartSerializer.toList.
        this.parts = parts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayerManifest playerManifest = (PlayerManifest) o;

        // List equality is element by element in order, so it uses each part's own equals; null
        // lists on both sides count as equal.
        if (parts() != null ? !parts().equals(playerManifest.parts()) : playerManifest.parts() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With one field, the hash is the list's hash, or 0 when parts is null.
        result = 31 * result + (parts() != null ? parts().hashCode() : 0);
        return result;
    }

    @Override
    public List<ManifestPart> parts() {
        return parts;
    }

    @Override
    public String toString() {
        return "NativeAmpPlayerManifest{" +
                "parts=" + parts +
                '}';
    }
}
