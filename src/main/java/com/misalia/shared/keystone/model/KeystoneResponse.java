/*
 * Read-only model for a response that carries a single message string.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface KeystoneResponse {
    String message();
}
