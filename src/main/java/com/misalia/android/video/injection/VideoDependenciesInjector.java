/*
 * Writes collaborators into a VideoDependencies instance through static setters, one for each
 * package-private field, which is why this class has to stay in the same package. Each setter
 * assigns its value without any check, so passing null leaves that field null and its getter then
 * returns null. The setters are independent of each other and can be called in any order.
 */
package com.misalia.android.video.injection;

import com.misalia.android.party.PartyFilesProvider;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import app.server.ServerFactory;
import app.storage2.StorageHandler;

public final class VideoDependenciesInjector {
    public static void setSessionFactory(final VideoDependencies injectable, final ServerFactory val) {
        injectable.sessionFactory = val;
    }

    public static void setLogger(final VideoDependencies injectable, final ScheduledTaskExecutor val) {
        injectable.logger = val;
    }

    public static void setStore(final VideoDependencies injectable, final OperationQueue val) {
        injectable.store = val;
    }

    public static void setRoomProvider(final VideoDependencies injectable, final StorageHandler val) {
        injectable.roomProvider = val;
    }

    public static void setClock(final VideoDependencies injectable, final MainThreadExecutor val) {
        injectable.clock = val;
    }

    public static void setPermissions(final VideoDependencies injectable, final PartyFilesProvider val) {
        injectable.permissions = val;
    }
}
