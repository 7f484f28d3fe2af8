/*
 * Asynchronous operations on installation records: create one, update one by object id, and query
 * many with a where predicate string.
 */
package com.misalia.shared.parse.installation;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface ParseInstallationService {
    SCRATCHOperation<ParseInstallation> addInstallation(ParseInstallation installation);

    SCRATCHOperation<ParseInstallation> updateInstallation(ParseInstallation installation, String objectId);

    SCRATCHOperation<ParseInstallations> installations(String wherePredicate);
}
