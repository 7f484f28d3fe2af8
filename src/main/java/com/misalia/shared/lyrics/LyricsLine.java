/*
 * One line of lyrics: its keywords, singer and page ids, and its start and duration.
 */
package com.misalia.shared.lyrics;

import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface LyricsLine {
    List<LyricsKeyword> keywords();
    String singerId();
    String pageId();
    double start();
    double duration();
}
