/*
 * Turns a millisecond timestamp into the date text placed in S3 Date headers.
 */
package com.misalia.host.s3;

public interface ISODateFormatter {
	String iso2616Date(long timeMillis);
}
