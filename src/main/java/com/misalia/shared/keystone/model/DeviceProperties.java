/*
 * Read-only view of seven device description strings; three of them use snake_case JSON names, and
 * the rest use their accessor names as keys.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.model.SCRATCHModel;
import com.dralanor.scratch.model.mapping.SCRATCHSerializedName;

@SCRATCHModel
public interface DeviceProperties {
    String platform();

    String country();

    String timezone();

    @SCRATCHSerializedName("app_version")
    String appVersion();

    @SCRATCHSerializedName("device_model")
    String deviceModel();

    @SCRATCHSerializedName("os_version")
    String osVersion();

    String language();
}
