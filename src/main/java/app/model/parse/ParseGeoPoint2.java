/*
 * A location that also reports a type string, which the serializer writes and reads under __type.
 */
package app.model.parse;

import com.misalia.shared.model.Location;

public interface ParseGeoPoint2 extends Location {
    String type();
}
