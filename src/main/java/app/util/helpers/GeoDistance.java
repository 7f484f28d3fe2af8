package app.util.helpers;

/**
 * Determine the distance between two points in geographic space based on latitude and longitude
 */
public class GeoDistance {
    /**
     * Calculate the cartesian distance based on two geographic locations
     * @param lat1 Latitude of the first point in degrees
     * @param lat2 Latitude of the second point in degrees
     * @param lon1 Longitude of the first point in degrees
     * @param lon2 Longitude of the second point in degrees
     * @param alt1 Altitude of the first point in meters
     * @param alt2 Altitude of the second point in meters
     * @return The distance in the straight line between points in meters
     */
    public static double distanceMeters(double lat1, double lat2, double lon1,
                                 double lon2, double alt1, double alt2) {
        // Mean earth radius in kilometres for the haversine formula below.
        final int earthRadius = 6371;
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLon = Math.toRadians(lon2 - lon1);

        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double distance = earthRadius * c; // km
        distance *= 1000.0; // meters

        // The surface arc and the altitude difference are treated as right-angle legs: 3000 m
        // apart and 4000 m higher gives 5000 m.
        final double height = alt1 - alt2;
        final double squares = Math.pow(distance, 2) + Math.pow(height, 2);
        return Math.sqrt(squares);
    }
}
