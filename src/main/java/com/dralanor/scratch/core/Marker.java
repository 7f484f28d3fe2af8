/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.dralanor.scratch.core;

public interface Marker {
}
