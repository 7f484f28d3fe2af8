/*
 * Publishes the ordered list of available music services and looks up a default service or one by
 * type name.
 */
package com.misalia.core.services.music;

import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface MusicServiceBrowser {

    SCRATCHObservable<List<MusicService>> onMusicServices();

    MusicService defaultMusicService();

    MusicService musicServiceByName(String name);

}
