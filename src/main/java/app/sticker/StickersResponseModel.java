/*
 * Mutable holder for the sticker list of one response, filled by StickersConverter through
 * setResults.
 */
package app.sticker;

import java.util.List;

public class StickersResponseModel implements StickersResponse {
    private List<Sticker> results;

    public StickersResponseModel() {
    }

    /**
     * Keeps the given list itself; no copy is made here.
     */
    public void setResults(List<Sticker> results) {
        this.results = results;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || StickersResponseModel.class != other.getClass()) return false;

        final StickersResponse parseStickers = (StickersResponse) other;

        // List equality compares elements in order, so two responses match only when their
        // stickers match pairwise under each element's equals.
        return results() != null ? results().equals(parseStickers.results()) : parseStickers.results() == null;
    }

    @Override
    public int hashCode() {
        // Starting from zero, 31 times 0 plus the list hash is just the list hash, or 0 when
        // results is null.
        int result = 0;
        result = 31 * result + (results() != null ? results().hashCode() : 0);
        return result;
    }

    @Override
    public List<Sticker> results() {
        return results;
    }

    @Override
    public String toString() {
        return "ParseStickers{" +
                "results=" + results +
                '}';
    }
}
