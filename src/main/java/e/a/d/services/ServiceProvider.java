package e.a.d.services;

import app.party.provider.song.SongHandler;
import app.server.ServerFactory;
import app.storage2.StorageHandler;
import com.dralanor.scratch.dispatch.e_2;
import com.dralanor.scratch.dispatch.k_2;
import com.dralanor.scratch.dispatch.o;

/**
 * Second lookup interface; its getTransport returns the same k_2 type as ServiceLocator's.
 */
public interface ServiceProvider {
    StorageHandler getPlayerSettings();
    e_2 getClock();
    SongHandler getRoomSettings();
    k_2 getTransport();
    o getCredentials();
    ServerFactory getStoreSettings();
}
