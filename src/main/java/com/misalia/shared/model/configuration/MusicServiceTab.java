/*
 * A serializable, read-only view of one tab: an id, a string key and three boolean flags.
 */
package com.misalia.shared.model.configuration;

import java.io.Serializable;

public interface MusicServiceTab extends Serializable {
	String id();

	String stringKey();

	boolean filterWithTab();

	boolean filterWithParent();

	boolean requiresOnDemand();
}
