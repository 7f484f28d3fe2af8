/*
 * Read-only view of the values sent when requesting configuration: GMT offset, app version and
 * location.
 */
package app.configuration2;

import app.model.parse.ParseGeoPoint2;

public interface ConfigurationRequest {

    public Integer getGmtOffset();

    public String getAppVersion();

    public ParseGeoPoint2 location();
}
