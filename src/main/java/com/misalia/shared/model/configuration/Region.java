/*
 * A named region that lists the online configurations available in it.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface Region {

    String name();

    List<OnlineConfiguration> onlineConfigurations();
}
