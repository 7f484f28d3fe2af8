/*
 * Read-only AWS key and secret pair, each accessor labelled for configuration.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;

public interface AwsKeys {

    @ConfigInfo("AWS key")
    String awsKey();

    @ConfigInfo("AWS secret")
    String awsSecret();

}
