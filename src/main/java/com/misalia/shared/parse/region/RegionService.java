package com.misalia.shared.parse.region;

import com.misalia.shared.model.configuration.Regions;
import com.misalia.shared.model.configuration.RegionsMapper;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

/**
 * Queries the regions, with their online configurations, through an Itch-built HTTP operation.
 */
public interface RegionService {

    SCRATCHOperation<Regions> regions(final String include, final String where);
}
