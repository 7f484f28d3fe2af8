/*
 * Steps through music results with next(), exposing typed pages and service-error lists as
 * observables.
 */
package com.misalia.shared.model.music;

import com.dralanor.scratch.dispatch.ServiceError;
import com.dralanor.scratch.listeners.Observable;

import java.util.List;

public interface MusicResultPager<T extends PagedMusicResults> {
    void next();

    Observable<List<ServiceError>> onErrors();

    Observable<T> onMusicResults();
}
