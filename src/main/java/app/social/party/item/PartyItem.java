/*
 * Common accessors shared by keyed party items: sort value, timestamps and replication hash.
 */
package app.social.party.item;

public interface PartyItem {
    long getSortValue();

    long getRemovedTime();

    int getReplicationHash();

    String key();

    long getLastModificationTime();
}
