/*
 * Lyrics model exposing a style string, a singer list and timed lines.
 */
package com.misalia.shared.lyrics;

import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface Lyrics {
    String style();
    List<LyricsSingers> singers();
    List<LyricsLine> lines();
}
