package app.storage2;

import app.configuration.OnlineConfigurationManager;
import app.core.shared.remote.RemoteStorage;
import e.a.d.storage.SignedRequestMarker;
import app.storage3.PersistedFileStore;
import app.di.Container;
import com.misalia.shared.model.configuration.AwsKeys;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.dralanor.scratch.crypto.d_2;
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

    /**
     * Builds a new RemoteStorage and store on every call. The configuration is read at call time,
     * so a later configuration change shows up in the next store.
     */
    private PersistedFileStore createStorage() {
        final RemoteStorage remoteStorage = new RemoteStorage(
                injector.getInstance(d_2.class),
                injector.getInstance(SignedRequestMarker.class)
        );

        final OnlineConfiguration config = OnlineConfigurationManager.getInstance().getConfiguration();

        PersistedFileStore storage;

        // Unless all four AWS values are present, the RemoteStorage above goes unused and a
        // NoopStorage is returned.
        if (isConfigured(config)) {
            com.dralanor.scratch.aws.AwsS3Config awsConfig = new com.dralanor.scratch.aws.AwsS3Config();

            AwsKeys awsKeys = config.appConfiguration().awsKeys();
            awsConfig.l(awsKeys.awsKey());
            awsConfig.n(awsKeys.awsSecret());
            awsConfig.k(config.awsBucket());
            awsConfig.m(config.awsRegion());
            // The URL is read from awsConfig only after key, secret, bucket and region have been
            // set on it.
            String webStorageUrl = awsConfig.b();
            remoteStorage.setUrl(webStorageUrl);
            remoteStorage.withConfig(awsConfig);

            final HttpClient httpClient = injector.getInstance(HttpClient.class);
            remoteStorage.setHttpClient(httpClient);
            final MainThreadExecutor mainThreadExecutor = injector.getInstance(MainThreadExecutor.class);
            remoteStorage.setMainThreadExecutor(mainThreadExecutor);
            final ScheduledTaskExecutor taskExecutor = injector.getInstance(ScheduledTaskExecutor.class);
            remoteStorage.setTaskExecutor(taskExecutor);
            final StorageHandler storageHandler = injector.getInstance(StorageHandler.class);
            remoteStorage.setStorageHandler(storageHandler);
            remoteStorage.setCallbackHandler(new com.dralanor.scratch.c.x.b.a());

            final com.dralanor.scratch.c.y.e.a client = new com.dralanor.scratch.c.y.e.a(remoteStorage);
            storage  = new S3Storage(client);
        } else {
            storage = new NoopStorage();
        }

        return storage;
    }

    /**
     * configuration and its appConfiguration must be non-null. Only null is tested, so empty
     * strings count as configured.
     */
    public static boolean isConfigured(OnlineConfiguration configuration) {
        AwsKeys awsKeys = configuration.appConfiguration().awsKeys();
        return configuration.awsRegion() != null &&
                configuration.awsBucket() != null &&
                awsKeys.awsKey() != null &&
                awsKeys.awsSecret() != null;
    }

    /**
     * Returns a new store on each call; nothing is cached here.
     */
    public PersistedFileStore getStorage() {
        return createStorage();
    }

    public PersistedFileStore createNoopStorage() {
        return new NoopStorage();
    }
}
