/*
 * Bundles the changed items from one container write with an optional extra object that callers
 * can attach after construction.
 */
package app.social.party;

import app.async.ImmutableList;
import app.music.loader.WeakOptional;
import app.social.party.item.PartyItem;

import java.util.List;

public class ContainerChange<T extends PartyItem> {

    private WeakOptional<Object> extra = WeakOptional.empty();
    private ImmutableList<ChangedItem<T>> changes;

    public ContainerChange(final List<ChangedItem<T>> items,
                           final boolean removeDelta) {
        super();
        this.changes = new ImmutableList<ChangedItem<T>>(items);
    }

    public ImmutableList<T> getItems() {
        // Maps each change to its current copy and keeps the order in which the changes were
        // given.
        return changes.map(ChangedItem::getCurrent);
    }

    public ImmutableList<ChangedItem<T>> getChanges() {
        return changes;
    }

    public Object getExtra() {
        return extra.get();
    }

    /**
     * Replaces any extra value set earlier.
     */
    public void setExtra(Object extra) {
        this.extra = WeakOptional.of(extra);
    }
}
