/*
 * Compares two lists by string keys and reports additions, removals and moves. diff indexes both
 * lists into key maps and emits ADDED for new keys first. It then walks the old list to emit
 * REMOVED for vanished keys and at most one MOVED. diffCollections copies arbitrary collections
 * into immutable lists and delegates to diff.
 */
package app.music.loader;

import app.async.ImmutableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ListDiffer {

    public interface KeyExtractor<T> {
        String key( T item );
    }

    public static class Change<T> {
        private Change( ChangeType type, T oldItem, T newItem ) {
            this.type = type;
            this.oldItem = oldItem;
            this.newItem = newItem;
        }

        /**
         * MOVED changes carry only the old item and leave newItem null, just as ADDED leaves
         * oldItem null.
         */
        public final ChangeType type;
        public final T oldItem;
        public final T newItem;
    }

    public static <T> ImmutableList<Change<T>> diff( ImmutableList<T> oldList, ImmutableList<T> newList, KeyExtractor<T> extractor ) {
        ImmutableList.Builder<Change<T>> changes = new ImmutableList.Builder<>();

        Map<String, T> oldMap = new HashMap<>();
        Map<String, T> newMap = new HashMap<>();

        // With duplicate keys the later item wins in each map.
        for ( T item : oldList ) {
            oldMap.put( extractor.key( item ), item );
        }

        for ( T item : newList ) {
            String key = extractor.key( item );
            newMap.put( key, item );
            if ( !oldMap.containsKey( key ) ) {
                Change<T> change = new Change<>( ChangeType.ADDED, null, item );
                changes.add( change );
            }
        }

        // Once one move is reported no further positions are compared, so only the first
        // out-of-place old item is marked.
        boolean laterMoved = false;
        int index = 0;
        for ( T item : oldList ) {
            String key = extractor.key( item );
            boolean removed = false;
            if ( !newMap.containsKey( key ) ) {
                Change<T> change = new Change<>( ChangeType.REMOVED, item, null );
                changes.add( change );
                removed = true;
            }

            if ( !laterMoved && !removed ) {
                // The index counts removed items too: for old [a, b, c] and new [b, c], a is
                // REMOVED, then b at index 1 meets c and becomes the single MOVED change.
                if ( index < newMap.size() ) {
                    String newKey = extractor.key( newList.get( index ) );
                    if ( !key.equals( newKey ) )  {
                        Change<T> change = new Change<>( ChangeType.MOVED, item, null );
                        changes.add( change );
                        laterMoved = true;
                    }
                } else {
                    // An old item whose index lies past the size of the new map is treated as
                    // moved.
                    Change<T> change = new Change<>( ChangeType.MOVED, item, null );
                    changes.add( change );
                    laterMoved = true;
                }
            }

            index++;
        }

        return changes.build();
    }

    public static <T> ImmutableList<Change<T>> diffCollections( Collection<T> oldCollection, Collection<T> newCollection, KeyExtractor<T> extractor ) {
        ImmutableList<T> oldList = ImmutableList.copyOf( oldCollection );
        ImmutableList<T> newList = ImmutableList.copyOf( newCollection );

        return ListDiffer.diff( oldList, newList, extractor );
    }

    public enum ChangeType {
        ADDED, REMOVED, MOVED
    }
}
