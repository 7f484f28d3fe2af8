/*
 * Holds a list of regions as its results.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface Regions {
    List<Region> results();
}
