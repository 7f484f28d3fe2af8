/*
 * Mutable endpoint record filled through setters, usually by PartyEndpointMapper, with value
 * equality over every field, including the deprecated watch priority. equals and hashCode walk the
 * same eight fields in the same order, so a new field must be added to both, to toString and to
 * the mapper.
 */
package com.misalia.shared.model;

public class PartyEndpointImpl implements PartyEndpoint {

	private String host;
	private int port;
	private int priorityTimeHTTP;
	private int priorityTimeUDP;
	private int prioritySocialSync;
	private int priorityPartyScriptPoll;
	private int priorityPartyScriptWatch;
	/**
	 * This field is boxed, unlike the other priorities, so null is a possible value separate from
	 * 0.
	 */
	private Integer priorityLocalLanStreaming;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// The class must match exactly, so a different PartyEndpoint implementation with the same
		// values is not equal.
		if (o == null || PartyEndpointImpl.class != o.getClass()) {
			return false;
		}

		PartyEndpoint that = (PartyEndpoint) o;

		// host and priorityLocalLanStreaming are compared null-safely: two nulls match, but a null
		// does not match a value.
		if (host() != null ? !host().equals(that.host()) : that.host() != null) {
			return false;
		}

		if (port() != that.port()) {
			return false;
		}

		if (priorityTimeHTTP() != that.priorityTimeHTTP()) {
			return false;
		}

		if (priorityTimeUDP() != that.priorityTimeUDP()) {
			return false;
		}

		if (prioritySocialSync() != that.prioritySocialSync()) {
			return false;
		}

		if (priorityPartyScriptPoll() != that.priorityPartyScriptPoll()) {
			return false;
		}

		// The deprecated priority still counts toward both equality and the hash.
		if (priorityPartyScriptWatch() != that.priorityPartyScriptWatch()) {
			return false;
		}

		if (priorityLocalLanStreaming() != null ? !priorityLocalLanStreaming().equals(that.priorityLocalLanStreaming()) : that.priorityLocalLanStreaming() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Starts at 0, and each field multiplies the running value by 31 before adding its own
		// hash. For example, port 1 with every other field zero or null gives 1 * 31^6 =
		// 887503681, and all zeros with null host and null LAN priority give 0.
		int result = 0;
		result = 31 * result + (host() != null ? host().hashCode() : 0);
		result = 31 * result + port();
		result = 31 * result + priorityTimeHTTP();
		result = 31 * result + priorityTimeUDP();
		result = 31 * result + prioritySocialSync();
		result = 31 * result + priorityPartyScriptPoll();
		result = 31 * result + priorityPartyScriptWatch();
		result = 31 * result + (priorityLocalLanStreaming() != null ? priorityLocalLanStreaming().hashCode() : 0);
		return result;
	}

	@Override
	public String host() {
		return this.host;
	}

	@Override
	public int port() {
		return this.port;
	}

	@Override
	public int priorityTimeHTTP() {
		return this.priorityTimeHTTP;

	}

	@Override
	public int priorityTimeUDP() {
		return this.priorityTimeUDP;
	}

	@Override
	public int prioritySocialSync() {
		return this.prioritySocialSync;
	}

	@Override
	public int priorityPartyScriptPoll() {
		return this.priorityPartyScriptPoll;
	}

	@Override
	@Deprecated
	public int priorityPartyScriptWatch() {
		return this.priorityPartyScriptWatch;
	}

	@Override
	public Integer priorityLocalLanStreaming() {
		return this.priorityLocalLanStreaming;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setPriorityTimeHTTP(int priority) {
		this.priorityTimeHTTP = priority;
	}

	public void setPriorityTimeUDP(int priority) {
		this.priorityTimeUDP = priority;
	}

	public void setPrioritySocialSync(int priority) {
		this.prioritySocialSync = priority;
	}

	public void setPriorityPartyScriptPoll(int priority) {
		this.priorityPartyScriptPoll = priority;
	}

	public void setPriorityPartyScriptWatch(int priority) {
		this.priorityPartyScriptWatch = priority;
	}

	public void setPriorityLocalLanStreaming(Integer priority) {
		this.priorityLocalLanStreaming = priority;
	}

	/**
	 * Prints the fields directly rather than through the accessors.
	 */
	@Override
	public String toString() {
		return "PartyEndpoint{" +
			"host=" + host +
			", port=" + port +
			", priorityTimeHTTP=" + priorityTimeHTTP +
			", priorityTimeUDP=" + priorityTimeUDP +
			", prioritySocialSync=" + prioritySocialSync +
			", priorityPartyScriptPoll=" + priorityPartyScriptPoll +
			", priorityPartyScriptWatch=" + priorityPartyScriptWatch +
			", priorityLocalLanStreaming=" + priorityLocalLanStreaming +
			'}';
	}
}
