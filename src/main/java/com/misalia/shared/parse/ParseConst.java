package com.misalia.shared.parse;

/**
 * Parse Common definitions.
 */
public final class ParseConst {
    /** Parse GeoPoint object type */
    public static final String PARSE_GEO_POINT = "GeoPoint";
    
	/** Parse API URL base */
	public static final String PARSE_URL_BASE = "https://parse.backend.example/1";

	/** Parse Installations url */
	public static final String PARSE_URL_INSTALLATIONS = "/installations";
	
	/** Parse Classes url */
	public static final String PARSE_URL_CLASSES = "/classes";	
	
	/** Distance in "Km" used in Geopoint queries to get the venues near given a location. */
	public static final Double PARSE_MAX_DISTANCE_IN_KILOMETERS = 0.5;
	
    /** Distance in "Km" used in Geopoint queries to get the venues without consider the location, returning all venues. */
    public static final Double PARSE_NO_DISTANCE_IN_KILOMETERS = 0.0;
}
