/*
 * Checks OverlayQueue's ordering with Item, a scripted OverlayItem. Its canShow returns a fixed
 * answer and counts the true answers in shown, and its finish reports completion through the
 * listener the queue passed to showAsync. Tests enqueue items, start the queue and then finish or
 * dismiss the current item, reading from shown which item the queue tried to show next. The last
 * test puts a TapTargetOverlay in front of an Item to check that dismissing it advances the queue
 * too.
 */
package com.misalia.android.ui.view.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.concurrent.TimeUnit;

import com.misalia.android.ui.view.v1.tapTarget.TapTargetOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen queues its dialogs and tutorials in an OverlayQueue: one shows at a time, the
 * next once it finishes, and an item that cannot show must not hold up the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayQueueTest {

    private static final class Item implements OverlayItem {
        private final String id;
        private final boolean showable;
        private OverlayItemListener listener;
        /**
         * Counts canShow calls that returned true, which the tests read as how often the queue
         * tried to show the item; a refused item stays at 0.
         */
        int shown;

        Item(String id, boolean showable) {
            this.id = id;
            this.showable = showable;
        }

        void finish() {
            // finish needs showAsync to have run first, since listener is set only there.
            listener.onItemFinished(this);
        }

        @Override
        public String id() {
            return id;
        }

        @Override
        public boolean show2(OverlayItemListener l) {
            // True only for the listener the item was last shown with.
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
        // Enqueueing before start shows nothing; start is what begins showing.
        assertEquals(0, first.shown);

        queue.start();
        assertEquals(1, first.shown);
        assertEquals(0, second.shown);

        // Finishing the shown item is what moves the queue on to the second one.
        first.finish();
        assertEquals(1, second.shown);
    }

    @Test
    public void itemThatCannotShowDoesNotBlockTheQueue() {
        OverlayQueue queue = new OverlayQueue();
        // Started before any item is added, so an enqueue can show at once. refused's canShow
        // returns false, and next, enqueued after it, must still show right away.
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
        // While the paywall blocker is in place, an enqueued item is not shown; removing the
        // blocker by the same name lets it show at once.
        queue.addBlocker("paywall");
        Item item = new Item("notice", true);
        queue.enqueue(item);
        assertFalse(item.shown > 0);

        queue.removeBlocker("paywall");
        assertTrue(item.shown > 0);
    }

    @Test
    public void priorityItemShowsBeforeItemsQueuedEarlier() {
        OverlayQueue queue = new OverlayQueue();
        queue.start();
        Item first = new Item("first", true);
        Item waiting = new Item("waiting", true);
        Item request = new Item("sync request", true);
        queue.enqueue(first);
        queue.enqueue(waiting);
        // request is enqueued with priority while first is still showing; when first finishes,
        // request goes ahead of waiting, which was queued earlier.
        queue.enqueueWithPriority(request, true);

        first.finish();
        assertEquals(1, request.shown);
        assertEquals(0, waiting.shown);
    }

    @Test
    public void dismissingTheShownTapTargetMovesTheQueueOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View fab = new View(activity);
        activity.setContentView(fab);
        OverlayQueue queue = new OverlayQueue();
        queue.start();
        // The tap target is enqueued first, so next waits behind it until dismissCurrent.
        queue.enqueue(new TapTargetOverlay(fab, "Start a party", "Tap here", activity));
        Item next = new Item("next", true);
        queue.enqueue(next);

        queue.dismissCurrent();
        // Idling the main looper for two seconds runs the main-looper tasks due in that time
        // before next is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, next.shown);
    }
}
