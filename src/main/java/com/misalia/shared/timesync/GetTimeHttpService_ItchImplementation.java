/*
 * Implements GetTimeHttpService by assembling a SCRATCH HTTP GET operation whose collaborators all
 * come from an ItchScope. These are the network, operation and dispatch queues, the request
 * factory, the header provider and the error-mapping strategy, each looked up with empty
 * qualifiers. The base URL is resolved through the scope's property resolver on each call, and the
 * response is mapped with a ServerTimeMapper. The operation is returned without being started, so
 * the caller must start it, as HTTPTimeSyncSource does.
 */
package com.misalia.shared.timesync;

import com.misalia.shared.model.ServerTime;
import com.misalia.shared.model.ServerTimeMapper;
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

public final class GetTimeHttpService_ItchImplementation implements GetTimeHttpService {
  private final ItchScope itchScope;

  private String baseUrl;

  public GetTimeHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
    this.itchScope = itchScope;
    this.baseUrl = baseUrl;
  }

  @Override
  public SCRATCHOperation<ServerTime> get(final String tResource) {
    // The whole path is the "{timeURI}" template, filled with the caller's resource value and
    // appended to the resolved base URL.
    ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("{timeURI}").pathVariable("timeURI", tResource).build(this.itchScope);
    ItchQualifierValues itchQualifierValues = ItchQualifierValues.empty();
    // The HTTP timeout is one second.
    SCRATCHHttpOperation<ServerTime> operation = SCRATCHHttpOperation.<ServerTime>builder().baseUrl(itchScope.getPropertyResolver().resolve(this.baseUrl)).networkQueue(itchScope.get(SCRATCHNetworkQueue.class, itchQualifierValues)).operationQueue(itchScope.get(SCRATCHOperationQueue.class, itchQualifierValues)).dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, itchQualifierValues)).httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, itchQualifierValues)).httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, itchQualifierValues)).httpRequestParameter(itchRequestParameter).httpResponseMapper(this.getMapper_com_misalia_shared_model_ServerTimeMapper()).optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, itchQualifierValues)).optionalHttpTimeoutInSeconds(1).build();
    SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, itchQualifierValues);
    // The error-handling strategy is set only when the scope provides one; otherwise the operation
    // keeps its own default.
    if (errorHandlingStrategy != null) {
      operation.setErrorHandlingStrategy(errorHandlingStrategy);
    }
    return operation;
  }

  private ServerTimeMapper getMapper_com_misalia_shared_model_ServerTimeMapper() {
    // A mapper registered in the scope is preferred. Without one, a new ServerTimeMapper is
    // created on each call.
    return this.itchScope.get(ServerTimeMapper.class)!= null ? this.itchScope.<ServerTimeMapper>get(ServerTimeMapper.class) : new ServerTimeMapper();
  }
}
