/*
 * Read-only view of one device installation record: the ParseObject identity plus badge count,
 * channel list, time zone, device and push details, app details and a geo point.
 */
package com.misalia.shared.parse.installation;

import com.misalia.shared.parse.ParseGeoPoint;
import com.misalia.shared.parse.ParseObject;
import com.dralanor.scratch.model.SCRATCHModel;

import java.util.List;

@SCRATCHModel
public interface ParseInstallation extends ParseObject {
    int badge();

    List<String> channels();

    String timeZone();

    String deviceType();

    String deviceToken();

    String pushType();

    String CGMSenderId();

    String installationId();

    String appName();

    String appVersion();

    String appIdentifier();

    ParseGeoPoint location();
}
