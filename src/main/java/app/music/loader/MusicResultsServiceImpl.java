/*
 * Builds HTTP operations that fetch MusicResults. Each method fills a request template with the
 * given URL and assembles an HttpRequestOperation from queue, executor, client, interceptor and
 * error-mapper instances resolved from the container. A retry strategy is attached when one is
 * registered. The returned operation is not started here, so callers must call start.
 */
package app.music.loader;

import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicResultsMapper;
import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.dispatch.BaseOperation;
import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.Operation;

public final class MusicResultsServiceImpl implements MusicResultsService {
    private final Container injector;
    /**
     * The base endpoint, resolved through the container's template each time an operation is
     * built.
     */
    private String endpoint;

    public MusicResultsServiceImpl( Container injector, String endpoint ) {
        this.injector = injector;
        this.endpoint = endpoint;
    }

    private MusicResultsMapper resolveMapper() {
        // Uses a container-registered MusicResultsMapper when one is present and otherwise a new
        // one; the lookup runs twice when it succeeds.
        return injector.getInstance( MusicResultsMapper.class ) != null ? injector.getInstance( MusicResultsMapper.class ) : new MusicResultsMapper();
    }

    @Override
    public Operation<MusicResults> fetchResults( String url ) {
        // The whole path is the placeholder, so the caller's URL becomes the request target
        // through the fetchResultsURL parameter.
        HttpRequest2.Builder requestBuilder = HttpRequest2.get( "{fetchResultsURL}" );
        requestBuilder.param( "fetchResultsURL", url );

        HttpRequest2 httpRequest2 = requestBuilder.build( injector );

        Annotations none = Annotations.empty();

        // The operation targets the configured endpoint while httpRequest2 carries the caller's
        // URL as its config; all collaborators come from the container with empty annotations.
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep builder = HttpRequestOperation.<MusicResults>builder()
                .setUrl( injector.getTemplate().resolve( endpoint ) )
                .setQueue( injector.getInstanceWithScope( com.dralanor.scratch.dispatch.OperationQueue.class, none ) )
                .setOperationQueue( injector.getInstanceWithScope( com.dralanor.scratch.dispatch.MainThreadExecutor.class, none ) )
                .setTaskExecutor( injector.getInstanceWithScope( com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, none ) )
                .setRequestFactory( injector.getInstanceWithScope( com.dralanor.scratch.http.HttpClient.class, none ) )
                .setRequestInterceptor( injector.getInstanceWithScope( com.dralanor.scratch.core.http.RequestInterceptor.class, none ) )
                .setConfig( httpRequest2 )
                .setMapper( resolveMapper() );
        builder.setErrorMapper( injector.getInstanceWithScope( ErrorMapper.class, none ) );
        BaseOperation operation = builder.build();

        // Without a registered strategy the operation keeps whatever retry behaviour it was built
        // with.
        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = injector.getInstanceWithScope( com.dralanor.scratch.dispatch.retry.RetryStrategy.class, none );
        if ( retryStrategy != null ) {
            operation.setRetryStrategy( retryStrategy );
        }

        return operation;
    }

    /**
     * Identical to fetchResults except that the limit travels as a request attribute rather than a
     * URL parameter.
     */
    @Override
    public Operation<MusicResults> fetchResultsWithLimit( String url, int limit ) {
        HttpRequest2.Builder requestBuilder = HttpRequest2.get( "{fetchResultsURL}" );
        requestBuilder.param( "fetchResultsURL", url );
        // Set as an attribute, so how the limit reaches the server depends on HttpRequest2 and the
        // interceptor.
        requestBuilder.attribute( "limit", limit );

        HttpRequest2 httpRequest2 = requestBuilder.build( injector );

        Annotations none = Annotations.empty();

        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep builder = HttpRequestOperation.<MusicResults>builder()
                .setUrl( injector.getTemplate().resolve( endpoint ) )
                .setQueue( injector.getInstanceWithScope( com.dralanor.scratch.dispatch.OperationQueue.class, none ) )
                .setOperationQueue( injector.getInstanceWithScope( com.dralanor.scratch.dispatch.MainThreadExecutor.class, none ) )
                .setTaskExecutor( injector.getInstanceWithScope( com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, none ) )
                .setRequestFactory( injector.getInstanceWithScope( com.dralanor.scratch.http.HttpClient.class, none ) )
                .setRequestInterceptor( injector.getInstanceWithScope( com.dralanor.scratch.core.http.RequestInterceptor.class, none ) )
                .setConfig( httpRequest2 )
                .setMapper( resolveMapper() );
        builder.setErrorMapper( injector.getInstanceWithScope( ErrorMapper.class, none ) );
        BaseOperation operation = builder.build();

        com.dralanor.scratch.dispatch.retry.RetryStrategy retryStrategy = injector.getInstanceWithScope( com.dralanor.scratch.dispatch.retry.RetryStrategy.class, none );
        if ( retryStrategy != null ) {
            operation.setRetryStrategy( retryStrategy );
        }

        return operation;
    }
}
