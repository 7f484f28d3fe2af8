/*
 * Read-only view of a speaker device: address, name, token, capability strings and string data.
 */
package com.misalia.shared.model.stream;

import java.util.List;
import java.util.Map;

public interface SpeakerDevice {

    String address();

    List<String> capabilities();

    Map<String, String> data();

    String name();

    String token();

}
