/*
 * Mutable bean for the result model, created with the no-argument constructor and then filled
 * field by field through setters, as the JSON mapper does. Until set, the delta is 0, the lists
 * are null and acceptable is false. equals and hashCode cover all five fields and read them
 * through the getters, and a null list equals only another null list.
 */
package app.timesync.result;

import com.misalia.shared.model.TimeSyncResult;

import java.util.List;

public class TimeSyncResultModelImpl implements TimeSyncResultModel {

    private long calculatedDelta;
    /**
     * The setters keep the caller's list references as given, so later changes the caller makes to
     * those lists show through this model and alter its equals and hashCode.
     */
    private List<TimeSyncResult> results;
    private List<TimeSyncResult> discardedResults;
    private List<String> sources;
    private boolean acceptable;

    public TimeSyncResultModelImpl() {

    }

    public boolean isAcceptable() {
        return acceptable;
    }

    public long getCalculatedDelta() {
        return calculatedDelta;
    }

    public List<TimeSyncResult> getDiscardedResults() {
        return discardedResults;
    }

    public List<String> getSources() {
        return sources;
    }

    public void setCalculatedDelta(long calculatedDelta) {
        this.calculatedDelta = calculatedDelta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class. The cast to the interface then lets every comparison go
        // through the accessors.
        if (o == null || TimeSyncResultModelImpl.class != o.getClass()) return false;
        TimeSyncResultModel that = (TimeSyncResultModel) o;
        if (getCalculatedDelta() != that.getCalculatedDelta()) return false;
        if (results() != null ? !results().equals(that.results()) : that.results() != null)
            return false;
        if (getDiscardedResults() != null ? !getDiscardedResults().equals(that.getDiscardedResults()) : that.getDiscardedResults() != null)
            return false;
        if (getSources() != null ? !getSources().equals(that.getSources()) : that.getSources() != null)
            return false;
        return isAcceptable() == that.isAcceptable();
    }

    public void setDiscardedResults(List<TimeSyncResult> discardedResults) {
        this.discardedResults = discardedResults;
    }

    public void setAcceptable(boolean acceptable) { this.acceptable = acceptable; }

    @Override
    public int hashCode() {
        int hash = 0;
        // Folds the 64-bit delta into an int by XORing its high and low halves, as Long.hashCode
        // does. For example, a delta of 1 gives 1, and a delta of 2^32 gives 2^32 XOR 1, which
        // truncates to 1 as well.
        hash = hash * 31 + (int) (getCalculatedDelta() ^ (getCalculatedDelta() >>> 32));
        hash = hash * 31 + (results() != null ? results().hashCode() : 0);
        hash = hash * 31 + (getDiscardedResults() != null ? getDiscardedResults().hashCode() : 0);
        hash = hash * 31 + (getSources() != null ? getSources().hashCode() : 0);
        // As the last step, true adds 1 and false adds 0.
        hash = hash * 31 + (isAcceptable() ? 1 : 0);
        return hash;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public void setResults(List<TimeSyncResult> results) {
        this.results = results;
    }

    @Override
    public List<TimeSyncResult> results() {
        return this.results;
    }

    @Override
    public String toString() {
        return "TimeSyncerResultModel{" +
                "calculatedDelta=" + calculatedDelta +
                ", results=" + results +
                ", discardedResults=" + discardedResults +
                ", sources=" + sources +
                ", isAcceptable=" + acceptable +
                '}';
    }
}
