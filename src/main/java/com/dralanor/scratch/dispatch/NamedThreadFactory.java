/*
 * Makes threads named from the instance name plus a counter starting at 1, such as "io-1" and then
 * "io-2", each with the fixed priority; the AtomicInteger keeps names distinct when a pool creates
 * threads concurrently.
 */
package com.dralanor.scratch.dispatch;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final String namePrefix;
    private final int priority;

    public NamedThreadFactory(int priority, String instanceName) {
        this.priority = priority;
        namePrefix = instanceName;
    }

    @Override
    public Thread newThread(Runnable r) {
        String threadName = namePrefix + "-" + threadCounter.getAndIncrement();
        Thread t = new Thread(r, threadName);
        t.setPriority(priority);
        return t;
    }
}
