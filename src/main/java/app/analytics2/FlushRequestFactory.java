/*
 * Builds the operation that sends one analytics batch to the given endpoint; AnalyticsService
 * retries and starts it.
 */
package app.analytics2;

import com.dralanor.scratch.dispatch.Operation;

import app.keystone.model.KeystoneAnalytics;
import app.keystone.model.KeystoneResponse;

public interface FlushRequestFactory {
    Operation<KeystoneResponse> createFlushRequest(String keystoneEndpoint, KeystoneAnalytics analytics);
}
