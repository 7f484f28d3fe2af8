/*
 * Query result wrapper holding the list of matched installations.
 */
package com.misalia.shared.parse.installation;

import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface ParseInstallations {
    List<ParseInstallation> results();
}
