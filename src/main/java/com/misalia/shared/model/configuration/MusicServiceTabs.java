/*
 * A read-only grouping of tabs under a context key, tied to a music service type and a service
 * plan.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.music.MusicService;

import java.util.List;

public interface MusicServiceTabs {
	String contextKey();
	MusicService.Type musicServiceType();
	ServicePlan servicePlan();
	List<MusicServiceTab> tabs();
}
