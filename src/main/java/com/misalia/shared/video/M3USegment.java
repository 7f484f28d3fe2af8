/*
 * Read-only view of one playlist entry: its URI text and duration.
 */
package com.misalia.shared.video;

import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface M3USegment {

    public String relativeURL();

    public double duration();
}
