/*
 * Shows queued overlay items one at a time, in order, while the queue is started and no blocker id
 * is held. showNext moves the head into currentItem. An item leaves at once if it cannot show, or
 * later when it calls onItemFinished, which clears currentItem and advances. State changes go
 * through methods synchronized on the queue.
 */
package com.misalia.android.ui.view.v1

import java.util.LinkedList

class OverlayQueue: OverlayItem.OverlayItemListener {
    private var currentItem: OverlayItem? = null
    private var started: Boolean = false
    private val itemQueue = LinkedList<OverlayItem>()
    private val blockers = ArrayList<String>()

    @Synchronized
    private fun releaseItem(overLayItem: OverlayItem) {
        overLayItem.show2(this)
        currentItem = null
    }

    @Synchronized
    private fun showNext() {
        // showAsync is called before canShow is checked. Each item that cannot show is released
        // and the next one is tried recursively, so a long run of such items deepens the stack.
        if (started && blockers.isEmpty() && currentItem == null && itemQueue.peekFirst() != null) {
            val tempItem = itemQueue.pollFirst()
            tempItem?.showAsync(this)
            if (tempItem?.canShow() == false) {
                releaseItem(tempItem)
                showNext()
                return
            }
            currentItem = tempItem
        }
    }

    /**
     * currentItem is cleared whichever item reports finished, not only when it is the current one.
     */
    override fun onItemFinished(overLayItem: OverlayItem) {
        releaseItem(overLayItem)
        showNext()
    }

    @Synchronized
    fun reset() {
        stop()
        dismissCurrent()
        currentItem = null
        itemQueue.clear()
    }

    @Synchronized
    fun dismissCurrent() {
        currentItem?.dismiss()
    }

    @Synchronized
    fun addBlocker(blockerId: String) {
        if (!blockers.contains(blockerId)) {
            blockers.add(blockerId)
        }
    }

    @Synchronized
    fun removeBlocker(blockerId: String) {
        blockers.remove(blockerId)
        showNext()
    }

    /**
     * Only queued items are removed; a currently shown item with that id stays up.
     */
    @Synchronized
    fun removeItemsById(id: String) {
        val iter = itemQueue.iterator()
        while (iter.hasNext()) {
            val next = iter.next()
            if (id == next.id()) {
                iter.remove()
            }
        }
    }

    @Synchronized
    fun enqueue(overLay: OverlayItem) {
        enqueueWithPriority(overLay, false)
    }

    @Synchronized
    fun enqueueWithPriority(overLay: OverlayItem, withPriority: Boolean) {
        // An item that is already queued is moved to the head, and the current item is dismissed
        // if it is this same item.
        if (withPriority) {
            if (itemQueue.contains(overLay)) {
                itemQueue.remove(overLay)
            }
            itemQueue.addFirst(overLay)
            when {
                currentItem == null -> showNext()
                // If a different item is showing, the prioritized item waits at the head until
                // that one finishes.
                currentItem == overLay -> currentItem?.dismiss()
            }
        } else {
            if (!itemQueue.contains(overLay) && overLay != currentItem) {
                itemQueue.add(overLay)
            }
            showNext()
        }
    }

    @Synchronized
    fun start() {
        if (started) {
            return
        }
        started = true
        showNext()
    }

    /**
     * Only keeps further items from showing; the current item stays up.
     */
    @Synchronized
    fun stop() {
        started = false
    }
}
