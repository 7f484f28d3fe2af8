/*
 * Read-only view of one host and port, with integer priorities per channel, one of them nullable.
 */
package com.misalia.shared.model;

public interface PartyEndpoint {
	String host();
	int port();
	int priorityTimeHTTP();
	int priorityTimeUDP();
	int prioritySocialSync();
	int priorityPartyScriptPoll();

	@Deprecated
	int priorityPartyScriptWatch();

	Integer priorityLocalLanStreaming();
}
