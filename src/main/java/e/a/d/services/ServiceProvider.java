/*
 * Lookup interface for six services: storage handler, scheduled task executor, song handler,
 * operation queue, main thread executor and server factory, each reached through the getter whose
 * return type names it.
 */
package e.a.d.services;

import app.party.provider.song.SongHandler;
import app.server.ServerFactory;
import app.storage2.StorageHandler;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.MainThreadExecutor;

/**
 * Second lookup interface; its getTransport returns the same OperationQueue type as ServiceLocator's.
 */
public interface ServiceProvider {
    StorageHandler getPlayerSettings();
    ScheduledTaskExecutor getClock();
    SongHandler getRoomSettings();
    OperationQueue getTransport();
    MainThreadExecutor getCredentials();
    ServerFactory getStoreSettings();
}
