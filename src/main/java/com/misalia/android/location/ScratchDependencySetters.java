package com.misalia.android.location;

import com.misalia.android.account.ServiceResolver;
import com.misalia.android.music.library.MusicLibraryProvider;
import com.dralanor.scratch.dispatch.e_2;
import com.dralanor.scratch.dispatch.k_2;
import com.dralanor.scratch.dispatch.o;

import app.routes.RoutesHolder;

/**
 * Static setters that let injection code outside the class write the package-private fields of
 * ScratchDependencies; each simply overwrites its field, with no null check.
 */
public final class ScratchDependencySetters {

    public static void setTaskDispatcher(ScratchDependencies instance, RoutesHolder taskDispatcher) {
        instance.taskDispatcher = taskDispatcher;
    }

    public static void setOperationQueue(ScratchDependencies instance, e_2 operationQueue) {
        instance.operationQueue = operationQueue;
    }

    public static void setRequestFactory(ScratchDependencies instance, MusicLibraryProvider requestFactory) {
        instance.requestFactory = requestFactory;
    }

    public static void setOperationFactory(ScratchDependencies instance, k_2 operationFactory) {
        instance.operationFactory = operationFactory;
    }

    public static void setQueueFactory(ScratchDependencies instance, o queueFactory) {
        instance.queueFactory = queueFactory;
    }

    public static void setServiceResolver(ScratchDependencies instance, ServiceResolver serviceResolver) {
        instance.serviceResolver = serviceResolver;
    }
}
