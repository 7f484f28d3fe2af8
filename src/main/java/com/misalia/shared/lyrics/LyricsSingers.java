/*
 * Model pairing a gender string with a list of LyricsSinger entries.
 */
package com.misalia.shared.lyrics;

import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface LyricsSingers {

    String gender();

    List<LyricsSinger> singerIds();

}
