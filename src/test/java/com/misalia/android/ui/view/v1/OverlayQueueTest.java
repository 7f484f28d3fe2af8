package com.misalia.android.ui.view.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The home screen queues its dialogs and tutorials in an OverlayQueue: one shows at a time, the
 * next once it finishes, and an item that cannot show must not hold up the queue.
 */
public class OverlayQueueTest {

    private static final class Item implements OverlayItem {
        private final String id;
        private final boolean showable;
        private OverlayItemListener listener;
        int shown;

        Item(String id, boolean showable) {
            this.id = id;
            this.showable = showable;
        }

        void finish() {
            listener.onItemFinished(this);
        }

        @Override
        public String id() {
            return id;
        }

        @Override
        public boolean show2(OverlayItemListener l) {
            return listener == l;
        }

        @Override
        public boolean canShow() {
            if (showable) {
                shown++;
            }
            return showable;
        }

        @Override
        public boolean showAsync(OverlayItemListener l) {
            listener = l;
            return true;
        }

        @Override
        public void dismiss() {
        }
    }

    @Test
    public void showsOneItemAtATimeInOrder() {
        OverlayQueue queue = new OverlayQueue();
        Item first = new Item("first", true);
        Item second = new Item("second", true);
        queue.enqueue(first);
        queue.enqueue(second);
        assertEquals(0, first.shown);

        queue.start();
        assertEquals(1, first.shown);
        assertEquals(0, second.shown);

        first.finish();
        assertEquals(1, second.shown);
    }

    @Test
    public void itemThatCannotShowDoesNotBlockTheQueue() {
        OverlayQueue queue = new OverlayQueue();
        queue.start();
        Item refused = new Item("refused", false);
        queue.enqueue(refused);

        Item next = new Item("next", true);
        queue.enqueue(next);
        assertEquals(1, next.shown);
    }

    @Test
    public void blockerHoldsItemsUntilRemoved() {
        OverlayQueue queue = new OverlayQueue();
        queue.start();
        queue.addBlocker("paywall");
        Item item = new Item("notice", true);
        queue.enqueue(item);
        assertFalse(item.shown > 0);

        queue.removeBlocker("paywall");
        assertTrue(item.shown > 0);
    }
}
