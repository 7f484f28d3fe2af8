/*
 * Builds the HTTP POST that uploads one analytics batch. The keystone URI fills the path template,
 * and the base URL is resolved through the scope's property resolver. The body is the batch mapped
 * to JSON. Queues, the request factory, the header provider and the error mapping come from the
 * scope, and the response is mapped to a KeystoneResponse. The operation is returned unstarted, so
 * the caller decides when it runs and how often, and a fresh one is built for every call.
 */
package com.misalia.shared.keystone;

import com.misalia.shared.keystone.model.KeystoneAnalytics;
import com.misalia.shared.keystone.model.KeystoneAnalyticsMapper;
import com.misalia.shared.keystone.model.KeystoneResponse;
import com.misalia.shared.keystone.model.KeystoneResponseMapper;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

public final class KeystoneHttpService_ItchImplementation implements KeystoneHttpService {
  private final ItchScope itchScope;

  /**
   * Unresolved base URL; it is passed through the property resolver on every send.
   */
  private String baseUrl;

  public KeystoneHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
    this.itchScope = itchScope;
    this.baseUrl = baseUrl;
  }

  @Override
  public SCRATCHOperation<KeystoneResponse> send(String keystoneURI, KeystoneAnalytics keystoneAnalytics) {
    // The whole path is the template variable, so the request path is exactly the given keystone
    // URI.
    final ItchRequestParameter httpRequestParameter = ItchRequestParameter.post("{keystoneURI}")
        .pathVariable("keystoneURI", keystoneURI)
        .body(getMapper_com_misalia_shared_keystone_model_KeystoneAnalyticsMapper().mapBody(keystoneAnalytics, "application/json", false, true))
        .build(itchScope);
    // Empty qualifiers select the scope's unqualified registrations for each dependency.
    final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
    final SCRATCHHttpOperation operation = SCRATCHHttpOperation.builder()
        .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
        .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
        .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
        .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
        .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
        .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
        .httpRequestParameter(httpRequestParameter)
        .httpResponseMapper(getMapper_com_misalia_shared_keystone_model_KeystoneResponseMapper())
        .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
        .build();

    // The scope's error handling strategy is applied only when one is registered; otherwise the
    // operation keeps its default.
    SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
    if (errorHandlingStrategy != null) {
      operation.setErrorHandlingStrategy(errorHandlingStrategy);
    }

    return operation;
  }

  private KeystoneAnalyticsMapper getMapper_com_misalia_shared_keystone_model_KeystoneAnalyticsMapper(
      ) {
    // Uses the mapper registered in the scope when present, otherwise a new default instance.
    return itchScope.get(KeystoneAnalyticsMapper.class) != null ? itchScope.get(KeystoneAnalyticsMapper.class) : new KeystoneAnalyticsMapper();
  }

  private KeystoneResponseMapper getMapper_com_misalia_shared_keystone_model_KeystoneResponseMapper(
      ) {
    // Same lookup with a fallback for the response mapper.
    return itchScope.get(KeystoneResponseMapper.class) != null ? itchScope.get(KeystoneResponseMapper.class) : new KeystoneResponseMapper();
  }
}
