package com.dralanor.scratch.core.event;

/**
 * Something that can be stopped: a subscription, a timer, a pending retry.
 */
public interface SCRATCHCancelable {
    void cancel();
}
