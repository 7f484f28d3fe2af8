/*
 * Unchecked wrapper for read or parse failures, with one fixed message.
 */
package com.dralanor.scratch.json;

public class JsonException extends RuntimeException {
	public JsonException(Throwable e) {
		super("An error occurred while retrieving and parsing the response body.", e);
	}
}
