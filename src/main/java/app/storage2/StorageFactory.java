/*
 * Builds the PersistedFileStore from the configuration held by OnlineConfigurationManager. When
 * region, bucket, key and secret are all present, it wires an AwsS3RemoteService with
 * collaborators taken from the injector and wraps it in a ServiceClient and S3Storage; otherwise
 * it gives a NoopStorage. Every getStorage call runs the whole build again, so configuration
 * changes take effect on the next call. The injector must supply MacSigner and
 * SignedRequestMarker, plus HttpClient, MainThreadExecutor, ScheduledTaskExecutor and
 * StorageHandler when configured.
 */
package app.storage2;

import app.configuration.OnlineConfigurationManager;
import e.a.d.storage.SignedRequestMarker;
import app.storage3.PersistedFileStore;
import app.di.Container;
import com.misalia.shared.model.configuration.AwsKeys;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.dralanor.scratch.crypto.MacSigner;
import e.a.d.storage.AwsS3RemoteService;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.MainThreadExecutor;

public class StorageFactory {

    private final Container injector;

    public StorageFactory(Container injector) {
        this.injector = injector;

        // Builds a storage once; the result is not kept
        createStorage();
    }

    private PersistedFileStore createStorage() {
        // Built before the configuration check, so the signer and marker are looked up on every
        // build, even one that ends in NoopStorage.
        final AwsS3RemoteService remoteStorage = new AwsS3RemoteService(
                injector.getInstance(MacSigner.class),
                injector.getInstance(SignedRequestMarker.class)
        );

        final OnlineConfiguration config = OnlineConfigurationManager.getInstance().getConfiguration();

        PersistedFileStore storage;

        // When this check fails, the remote service built above is simply dropped.
        if (isConfigured(config)) {
            com.dralanor.scratch.aws.AwsS3Config awsConfig = new com.dralanor.scratch.aws.AwsS3Config();

            AwsKeys awsKeys = config.appConfiguration().awsKeys();
            awsConfig.setKey(awsKeys.awsKey());
            awsConfig.setSecret(awsKeys.awsSecret());
            awsConfig.setBucket(config.awsBucket());
            awsConfig.setRegion(config.awsRegion());
            String webStorageUrl = awsConfig.getUrl();
            // The service takes the config's URL as its name.
            remoteStorage.setName(webStorageUrl);
            remoteStorage.withConfig(awsConfig);

            final HttpClient httpClient = injector.getInstance(HttpClient.class);
            remoteStorage.setRequestFactory(httpClient);
            final MainThreadExecutor mainThreadExecutor = injector.getInstance(MainThreadExecutor.class);
            remoteStorage.setOperationQueue(mainThreadExecutor);
            final ScheduledTaskExecutor taskExecutor = injector.getInstance(ScheduledTaskExecutor.class);
            remoteStorage.setTaskExecutor(taskExecutor);
            // StorageHandler is looked up by its own type and becomes the response queue.
            final StorageHandler storageHandler = injector.getInstance(StorageHandler.class);
            remoteStorage.setResponseQueue(storageHandler);
            remoteStorage.setRequestInterceptor(new com.dralanor.scratch.core.aws.service.EmptyCallbackHandler());

            final com.dralanor.scratch.core.storage.sync.ServiceClient client = new com.dralanor.scratch.core.storage.sync.ServiceClient(remoteStorage);
            storage  = new S3Storage(client);
        } else {
            storage = new NoopStorage();
        }

        return storage;
    }

    /**
     * True only when all four values are non-null; an empty string still counts as set. A null
     * appConfiguration() or awsKeys() throws NullPointerException here.
     */
    public static boolean isConfigured(OnlineConfiguration configuration) {
        AwsKeys awsKeys = configuration.appConfiguration().awsKeys();
        return configuration.awsRegion() != null &&
                configuration.awsBucket() != null &&
                awsKeys.awsKey() != null &&
                awsKeys.awsSecret() != null;
    }

    /**
     * Returns a new store on each call, so two callers never share a ServiceClient or result
     * subject.
     */
    public PersistedFileStore getStorage() {
        return createStorage();
    }

    /**
     * Ignores configuration and always gives a NoopStorage.
     */
    public PersistedFileStore createNoopStorage() {
        return new NoopStorage();
    }
}
