/*
 * A singer id paired with a color string.
 */
package com.misalia.shared.lyrics;

import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface LyricsSinger {
    String id();
    String color();
}
