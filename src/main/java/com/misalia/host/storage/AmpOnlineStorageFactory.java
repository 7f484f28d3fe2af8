/*
 * Builds the AmpOnlineStorage used by the host, choosing between S3-backed storage and a disabled
 * one. The constructor takes the online configuration, environment and geo provider from
 * HostAmpScope once, and createNew reruns the choice on each call. S3 storage is built only when
 * the configuration has both a region and a bucket and the geo provider parses a geo point.
 * Otherwise the result reports success for every save and delete without uploading anything.
 */
package com.misalia.host.storage;

import com.misalia.host.CurrentOnlineConfiguration;
import com.misalia.host.HostAmpScope;
import com.misalia.host.s3.AMPSCRATCHS3HttpOperationFactoryV2;
import com.misalia.host.s3.ISODateFormatter;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.environment.Environment;
import com.misalia.shared.provider.ParseGeoProvider;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.crypto.SCRATCHHmacUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.s3.SCRATCHS3Environment;
import com.dralanor.scratch.core.s3.http.SCRATCHS3HttpHeaderProvider;
import com.dralanor.scratch.core.s3.http.SCRATCHS3HttpOperationFactory;
import com.dralanor.scratch.core.storage.internal.SCRATCHS3RemoteStorage;

public class AmpOnlineStorageFactory {

    private final OnlineConfiguration onlineConfiguration;
    private final Environment environment;
    private final ParseGeoProvider parseGeoProvider;

    public AmpOnlineStorageFactory() {
        HostAmpScope scope = HostAmpScope.get();
        // The OnlineConfiguration returned at this moment is kept and used for every later
        // createNew call.
        this.onlineConfiguration = (scope.get(CurrentOnlineConfiguration.class)).onlineConfiguration();
        environment = scope.get(Environment.class);
        this.parseGeoProvider = scope.get(ParseGeoProvider.class);
        createOnlineStorage();
    }

    private AmpOnlineStorage createOnlineStorage() {
        HostAmpScope scope = HostAmpScope.get();
        // The operation factory is created even when the disabled storage ends up being returned.
        SCRATCHS3HttpOperationFactory awsHttpOperationFactory = new AMPSCRATCHS3HttpOperationFactoryV2(scope.get(SCRATCHHmacUtils.class), scope.get(SCRATCHBase64Utils.class), scope.get(ISODateFormatter.class));

        if (hasValidAWSConfiguration() && hasValidLocation()) {
            SCRATCHS3Environment s3Environment = new SCRATCHS3Environment();

            // Key and secret come from the Environment, while bucket and region come from the
            // online configuration.
            s3Environment.setAwsKey(environment.awsKey());
            s3Environment.setAwsSecret(environment.awsSecret());
            s3Environment.setAwsBucket(onlineConfiguration.awsBucket());
            s3Environment.setAwsRegion(onlineConfiguration.awsRegion());

            // The base URL is read only after the key, secret, bucket and region are set on the S3
            // environment.
            awsHttpOperationFactory.setBaseUrl(s3Environment.getAwsBaseUrl());
            awsHttpOperationFactory.setEnvironment(s3Environment);
            awsHttpOperationFactory.setHttpRequestFactory(scope.get(SCRATCHHttpRequestFactory.class));
            awsHttpOperationFactory.setOperationQueue(scope.get(SCRATCHOperationQueue.class));
            awsHttpOperationFactory.setDispatchQueue(scope.get(SCRATCHDispatchQueue.class));
            // The network queue is the AmpNetworkUploadQueue instance registered in the scope.
            awsHttpOperationFactory.setNetworkQueue(scope.get(AmpNetworkUploadQueue.class));
            awsHttpOperationFactory.setHttpHeaderProvider(new SCRATCHS3HttpHeaderProvider());
            SCRATCHS3RemoteStorage remoteStorage = new SCRATCHS3RemoteStorage(awsHttpOperationFactory);
            return new AmpOnlineStorageImpl(remoteStorage);
        }
        return new AmpDisabledOnlineStorageImpl();
    }

    public AmpOnlineStorage createNew() {
        return createOnlineStorage();
    }

    private boolean hasValidAWSConfiguration() {
        return onlineConfiguration.awsRegion() != null && onlineConfiguration.awsBucket() != null;
    }

    private boolean hasValidLocation() {
        // Checked on every createNew, so once a geo point parses, storages created after that use
        // S3.
        return parseGeoProvider.parseGeoPoint() != null;
    }
}
