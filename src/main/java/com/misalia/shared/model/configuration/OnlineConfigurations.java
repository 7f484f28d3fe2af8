/*
 * A read-only view of a list of online configurations, exposed as results.
 */
package com.misalia.shared.model.configuration;

import java.util.List;

public interface OnlineConfigurations {

    List<OnlineConfiguration> results();

}
