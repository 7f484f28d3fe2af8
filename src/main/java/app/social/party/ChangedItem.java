/*
 * Value pair of a current item and its previous item wrapped in an Option, with equality and
 * hashing over both fields.
 */
package app.social.party;

import app.async.Option;

public class ChangedItem<T> {
    private final Option<T> previous;
    private final T current;

    /**
     * current must be non-null, because equals and hashCode call methods on it without a check.
     */
    public ChangedItem(T previous, T current) {
        this.previous = Option.some(previous);
        this.current = current;
    }

    public static <T> ChangedItem<T> of(T previous, T current) {
        return new ChangedItem<>(previous, current);
    }

    public T getCurrent() {
        return this.current;
    }

    public Option<T> getPrevious() {
        return this.previous;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && ChangedItem.class == o.getClass()) {
            ChangedItem<?> that = (ChangedItem) o;
            if (this.previous != null) {
                if (!this.previous.equals(that.previous)) {
                    return false;
                }
            } else if (that.previous != null) {
                return false;
            }

            return this.current.equals(that.current);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 * previousHash + currentHash, which matches the fields
        // equals compares.
        int result = this.previous != null ? this.previous.hashCode() : 0;
        result = 31 * result + this.current.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ZalreTorChangedItem{previous=" + this.previous + ", current=" + this.current + '}';
    }
}
