/*
 * Declares how callers get music services: a default one, one looked up by type name, and an
 * observable list of all services.
 */
package app.client.android.music.service;

import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;

import java.util.List;

public interface MusicServiceRegistry {
    MusicService getDefaultService();

    MusicService getServiceByName(String name);

    Observable<List<MusicService>> getServices();
}
