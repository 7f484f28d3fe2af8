/*
 * Read-only pair of latitude and longitude as doubles.
 */
package com.misalia.shared.model;

public interface Location {
	double latitude();
	double longitude();
}
