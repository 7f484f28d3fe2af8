/*
 * Builds HTTP operations against the resolved base URL to create, update and query device
 * locations. Each method first builds a relative request: a POST to the base URL, a PUT to
 * /{objectId}, or a GET with a where parameter. It then assembles a SCRATCHHttpOperation whose
 * queues, request factory, header provider and error strategies come from the scope on every call.
 * add and update send the location as a JSON body and read back one DeviceLocation. find reads a
 * DeviceLocations wrapper whose results list holds the matches.
 */
package com.misalia.shared.parse.devicelocation;

public final class DeviceLocationService_ItchImplementation implements DeviceLocationService {
    private final com.dralanor.itch.core.ItchScope itchScope;
    /**
     * Kept unresolved and passed through the scope's property resolver each time an operation is
     * built, so each call uses the resolver's current answer.
     */
    private String baseUrl;

    public DeviceLocationService_ItchImplementation(
        com.dralanor.itch.core.ItchScope itchScope,
        String baseUrl
    ) {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }

    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<DeviceLocation> add(
        DeviceLocation deviceLocation
    ) {
        // The empty path posts straight to the base URL; the body is the location serialized by
        // the same mapper type that later reads the response.
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.post("")
                .body(
                        getMapper_com_misalia_shared_parse_devicelocation_DeviceLocationMapper().mapBody(deviceLocation, "application/json", false, true)
                )
                .build(itchScope);

        // No qualifiers, so each scope lookup below asks for the unqualified binding of that type.
        final com.dralanor.itch.core.qualifier.ItchQualifierValues values = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

        // The same builder chain appears in all three methods, differing only in the request and
        // the response mapper, so a change to this wiring must be made in each.
        final com.dralanor.scratch.core.operation.SCRATCHHttpOperation operation = com.dralanor.scratch.core.operation.SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHNetworkQueue.class, values))
            .operationQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHOperationQueue.class, values))
            .dispatchQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue.class, values))
            .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, values))
            .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, values))
            .httpRequestParameter(httpRequestParameter)
            .httpResponseMapper(getMapper_com_misalia_shared_parse_devicelocation_DeviceLocationMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        // Set after build and only when the scope returns one; with none, the operation keeps its
        // default.
        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        // Nothing in this method starts the operation; the caller receives it as built.
        return operation;
    }

    /**
     * Prefers a scope-registered DeviceLocationMapper, else a new one. add and update each call
     * this twice, once for the body and once for the response, so they may get two distinct
     * instances when none is registered.
     */
    private DeviceLocationMapper getMapper_com_misalia_shared_parse_devicelocation_DeviceLocationMapper(
    ) {
        return itchScope.get(DeviceLocationMapper.class) != null ? itchScope.get(DeviceLocationMapper.class) : new DeviceLocationMapper();
    }

    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<DeviceLocation> update(
        DeviceLocation deviceLocation,
        String objectId
    ) {
        // objectId fills the {objectId} placeholder; for an objectId of abc, the request targets
        // the base URL plus /abc.
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.put("/{objectId}")
                .pathVariable("objectId", objectId)
                .body(
                        getMapper_com_misalia_shared_parse_devicelocation_DeviceLocationMapper().mapBody(deviceLocation, "application/json", false, true)
                )
                .build(itchScope);

        final com.dralanor.itch.core.qualifier.ItchQualifierValues values = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

        // The response is mapped as a single DeviceLocation, as in add.
        final com.dralanor.scratch.core.operation.SCRATCHHttpOperation operation = com.dralanor.scratch.core.operation.SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHNetworkQueue.class, values))
            .operationQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHOperationQueue.class, values))
            .dispatchQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue.class, values))
            .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, values))
            .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, values))
            .httpRequestParameter(httpRequestParameter)
            .httpResponseMapper(getMapper_com_misalia_shared_parse_devicelocation_DeviceLocationMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    @Override
    public com.dralanor.scratch.core.operation.SCRATCHOperation<DeviceLocations> find(String where) {
        // where is sent as a query parameter exactly as given; its syntax is not checked here.
        final com.dralanor.itch.http.ItchRequestParameter httpRequestParameter = com.dralanor.itch.http.ItchRequestParameter.get("")
                .param("where", where)
                .build(itchScope);

        final com.dralanor.itch.core.qualifier.ItchQualifierValues values = com.dralanor.itch.core.qualifier.ItchQualifierValues.empty();

        // Unlike add and update, the response is read as a DeviceLocations wrapper whose results
        // list holds the matches.
        final com.dralanor.scratch.core.operation.SCRATCHHttpOperation operation = com.dralanor.scratch.core.operation.SCRATCHHttpOperation.builder()
            .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
            .networkQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHNetworkQueue.class, values))
            .operationQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHOperationQueue.class, values))
            .dispatchQueue(itchScope.get(com.dralanor.scratch.core.operation.SCRATCHDispatchQueue.class, values))
            .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, values))
            .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, values))
            .httpRequestParameter(httpRequestParameter)
            .httpResponseMapper(getMapper_com_misalia_shared_parse_devicelocation_DeviceLocationsMapper())
            .optionalErrorMappingStrategy(itchScope.get(com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy.class, values))
            .build();

        final com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy errorHandlingStrategy =
            itchScope.get(com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy.class, values);

        if (errorHandlingStrategy != null) {
            operation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        return operation;
    }

    /**
     * Same scope-or-new fallback as the single mapper, for the wrapper type.
     */
    private DeviceLocationsMapper getMapper_com_misalia_shared_parse_devicelocation_DeviceLocationsMapper(
    ) {
        return itchScope.get(DeviceLocationsMapper.class) != null ? itchScope.get(DeviceLocationsMapper.class) : new DeviceLocationsMapper();
    }
}
