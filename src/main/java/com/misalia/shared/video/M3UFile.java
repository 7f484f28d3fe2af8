/*
 * Read-only view of a parsed playlist: its ordered media segments.
 */
package com.misalia.shared.video;

import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface M3UFile {

    public List<M3USegment> segments();
}
