/*
 * Retry counts and delays for fetching and purchasing products, plus maximum waits for two
 * attribution sources, each with a label.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.DefaultValue;

public interface PaywallParams {

    @ConfigInfo("Fetch product retry count")
    int fetchProductRetryCount();

    @DefaultValue(intValue = 300)
    @ConfigInfo("Time Before Purchase Retry in ms")
    Integer timeBeforePurchaseRetryInMs();

    @ConfigInfo("Time Before Fetch Retry in ms")
    int timeBeforeFetchRetryInMs();

    @ConfigInfo("Purchase product retry count")
    int purchaseProductRetryCount();

    @DefaultValue(doubleValue = 2.0)
    @ConfigInfo("Maximum time waiting Adjust attribution in seconds")
    Double maximumTimeWaitingAdjustAttributionSeconds();

    @DefaultValue(doubleValue = 2.0)
    @ConfigInfo("Maximum time waiting Apple search ads attribution in seconds")
    Double maximumTimeWaitingAppleSearchAdsInSeconds();

}
