/*
 * Builds Parse geo points and "near sphere" geo queries around the location reported by a
 * LocationProvider, and can serialize those queries to JSON. Every query path reads the provider's
 * current location. If the provider returns null, the path can fall back to a location guessed
 * from the time zone. Any path with no location at all returns null rather than an empty query. A
 * maximum search distance is stored as a default that the no-argument overloads use, and
 * setMaxDistanceInKm can change it.
 */
package com.misalia.shared.provider;

import com.misalia.shared.model.Location;
import com.misalia.shared.parse.ParseConst;
import com.misalia.shared.parse.ParseGeoPoint;
import com.misalia.shared.parse.ParseGeoPointImpl;
import com.misalia.shared.parse.ParseGeoQuery;
import com.misalia.shared.parse.ParseGeoQueryImpl;
import com.misalia.shared.parse.ParseGeoQueryMapper;
import com.misalia.shared.parse.ParseLocationImpl;

public class ParseGeoProvider {

  private LocationProvider locationProvider;
  /**
   * Used by the overloads that take no distance, and replaced by setMaxDistanceInKm.
   */
  private double defaultMaxDistanceInKM;

  public ParseGeoProvider(LocationProvider locationProvider) {
    this.locationProvider = locationProvider;
    this.defaultMaxDistanceInKM = ParseConst.PARSE_NO_DISTANCE_IN_KILOMETERS;
  }

  public ParseGeoPoint parseGeoPoint() {
    return createParseGeoPoint(locationProvider.currentLocation());
  }

  public ParseGeoQuery parseGeoQuery() {
    return parseGeoQuery(false, defaultMaxDistanceInKM);
  }

  /**
   * Returns null when no location is available. With useFallbackLocation true the result is never
   * null, because TimeZoneLocationProvider always answers with one of its fixed locations.
   */
  public ParseGeoQuery parseGeoQuery(boolean useFallbackLocation, double maxDistanceInKm) {
    Location currentLocation = locationProvider.currentLocation();

    if (currentLocation == null && useFallbackLocation) {
      currentLocation = new TimeZoneLocationProvider().currentLocation();
    }

    ParseGeoQueryImpl result = null;

    if (currentLocation != null) {
      result = new ParseGeoQueryImpl();

      ParseLocationImpl location = new ParseLocationImpl();
      location.setNearSphere(createParseGeoPoint(currentLocation));
      // A zero or negative distance leaves the query with no distance limit. For example, 25 adds
      // a 25 km limit, and 0 adds none.
      if (maxDistanceInKm > 0) {
        location.setMaxDistanceInKilometers(maxDistanceInKm);
      }
      result.setLocation(location);
    }

    return result;
  }

  public void setMaxDistanceInKm(double maxDistanceInKm) {
    this.defaultMaxDistanceInKM = maxDistanceInKm;
  }

  public String parseGeoQueryJson() {
    return parseGeoQueryJson(false);
  }

  public String parseGeoQueryJson(boolean useFallbackLocation) {
    return parseGeoQueryJson(useFallbackLocation, defaultMaxDistanceInKM);
  }

  /**
   * Passes on null from parseGeoQuery, so callers must handle a null JSON string.
   */
  public String parseGeoQueryJson(boolean useFallbackLocation, double maxDistanceInKm) {
    String result = null;
    ParseGeoQuery geoQuery = parseGeoQuery(useFallbackLocation, maxDistanceInKm);
    if (geoQuery != null) {
      result = ParseGeoQueryMapper.fromObject(geoQuery).toString();
    }

    return result;
  }

  /**
   * Returns null for a null location, which lets parseGeoPoint pass through a missing current
   * location.
   */
  public ParseGeoPoint createParseGeoPoint(Location location) {
    ParseGeoPointImpl result = null;
    if (location != null) {
      result = new ParseGeoPointImpl();
      result.setLongitude(location.longitude());
      result.setLatitude(location.latitude());
    }

    return result;
  }
}
