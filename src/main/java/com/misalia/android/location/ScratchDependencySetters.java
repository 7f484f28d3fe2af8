/*
 * Static setters that each write one package-private field of ScratchDependencies, storing the
 * value as given and replacing any earlier one.
 */
package com.misalia.android.location;

import com.misalia.android.account.ServiceResolver;
import com.misalia.android.music.library.MusicLibraryProvider;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import app.routes.RoutesHolder;

public final class ScratchDependencySetters {

    /**
     * Returned by getStore().
     */
    public static void setTaskDispatcher(ScratchDependencies instance, RoutesHolder taskDispatcher) {
        instance.taskDispatcher = taskDispatcher;
    }

    public static void setOperationQueue(ScratchDependencies instance, ScheduledTaskExecutor operationQueue) {
        instance.operationQueue = operationQueue;
    }

    /**
     * Returned by getLocationSource() as a MusicSearchSource.
     */
    public static void setRequestFactory(ScratchDependencies instance, MusicLibraryProvider requestFactory) {
        instance.requestFactory = requestFactory;
    }

    /**
     * Returned by getTransport().
     */
    public static void setOperationFactory(ScratchDependencies instance, OperationQueue operationFactory) {
        instance.operationFactory = operationFactory;
    }

    public static void setQueueFactory(ScratchDependencies instance, MainThreadExecutor queueFactory) {
        instance.queueFactory = queueFactory;
    }

    /**
     * Returned by getSettings() as a PlaybackSinkFactory.
     */
    public static void setServiceResolver(ScratchDependencies instance, ServiceResolver serviceResolver) {
        instance.serviceResolver = serviceResolver;
    }
}
