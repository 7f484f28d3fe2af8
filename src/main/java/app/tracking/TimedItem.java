/*
 * Holds a name and a long timestamp, exposed only through getters.
 */
package app.tracking;

public class TimedItem {
    private String name;
    private long timestamp;

    public String getName() {
        return this.name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
