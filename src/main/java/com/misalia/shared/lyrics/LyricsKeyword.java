/*
 * One piece of text with a start, a duration and a singer id.
 */
package com.misalia.shared.lyrics;

import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface LyricsKeyword {
    String text();
    double start();
    double duration();
    String singerId();
}
