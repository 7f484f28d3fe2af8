/*
 * Holds a date format of weekday, day, month, year, time and zone, fixed to a US English POSIX
 * locale and set to GMT whenever an instance is built.
 */
package app.disk;

import e.a.d.storage.SignedRequestMarker;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class HttpDateFormatter implements SignedRequestMarker {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss z",
            new Locale("en", "US", "POSIX"));

    public HttpDateFormatter() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

}
