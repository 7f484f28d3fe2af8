/*
 * Implements the music service calls as HTTP GET operations built from one shared recipe. Each
 * method fills a path template with params, attaches its remaining inputs as attributes and builds
 * the request against the container. It then assembles an HttpRequestOperation whose URL, queue,
 * executors, HTTP client, interceptor and error mapper all come from the container under empty
 * annotations. One of three helpers picks the response mapper that matches the result type, and a
 * retry strategy is added only when the container provides one. Calls share no state beyond the
 * container and base address given at construction.
 */
package app.party.api;

import app.di.Container;
import app.di.filter.Annotations;
import app.http2.HttpRequest2;
import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResultGroupsMapper;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicResultsMapper;
import com.misalia.shared.model.music.MusicServiceUser;
import com.misalia.shared.model.music.MusicServiceUserMapper;
import com.dralanor.scratch.dispatch.BaseOperation;
import com.dralanor.scratch.dispatch.HttpRequestOperation;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.retry.RetryStrategy;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.c.s.errors.ErrorMapper;
import com.dralanor.scratch.core.http.RequestInterceptor;

public final class MusicServiceClient implements MusicServiceApi {
    // sb:begin MusicServiceClient properties

    private String baseUrl;
    /**
     * Source of the URL template, dispatch collaborators, optional mappers and retry strategy;
     * every method queries it afresh instead of caching what it returns.
     */
    private final Container container;

    // sb:end MusicServiceClient properties

    public MusicServiceClient(Container container, String baseUrl) {
        // sb:begin MusicServiceClient body

        this.container = container;

        // Stored unresolved; each method passes it through the container template when it builds
        // an operation.
        this.baseUrl = baseUrl;

        // sb:end MusicServiceClient body
    }

    // sb:begin MusicServiceClient methods

    private MusicResultGroupsMapper resultGroupsMapper() {
        // Each mapper helper prefers the container's instance and falls back to a new default one
        // when the lookup returns null; this one decodes grouped replies for searchInService,
        // browseResultItem and explore.
        if (container.getInstance(MusicResultGroupsMapper.class) != null) {
            return container.getInstance(MusicResultGroupsMapper.class);
        }
        return new MusicResultGroupsMapper();
    }

    private MusicResultsMapper resultsMapper() {
        // Used by the four methods typed MusicResults: searchMusic, browseGroupResults,
        // browseNestedGroup and browseGroupSearch.
        if (container.getInstance(MusicResultsMapper.class) != null) {
            return container.getInstance(MusicResultsMapper.class);
        }
        // A fresh default mapper is created on each call that finds none in the container.
        return new MusicResultsMapper();
    }

    private MusicServiceUserMapper userMapper() {
        // Serves both login calls, which share the MusicServiceUser result type.
        if (container.getInstance(MusicServiceUserMapper.class) != null) {
            return container.getInstance(MusicServiceUserMapper.class);
        }
        return new MusicServiceUserMapper();
    }

    @Override
    public Operation<MusicResults> searchMusic(final String query, final int limit, final int offset, final String pageToken) {
        // The only endpoint in this class with no service segment: the path is fixed at
        // /music_services/search, and the query and paging values go as attributes.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/search");
        builder.attribute("query", query);
        builder.attribute("limit", limit);
        builder.attribute("offset", offset);
        builder.attribute("pageToken", pageToken);
        // The request is built with the container before any operation setup, so it already exists
        // when setConfig receives it below.
        HttpRequest2 request = builder.build(container);
        // One empty Annotations value scopes every getInstanceWithScope lookup in this method, so
        // all lookups use the same empty qualifier set.
        Annotations annotations = Annotations.empty();
        // Typed MusicResults and decoded by resultsMapper; the collaborator lookups that follow
        // are identical in every method of this class.
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<MusicResults>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(resultsMapper());
        // The error mapper is applied to the settings step after the chain, as the last setting
        // before build.
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        // Looked up on each call; when the container gives null, the operation is returned with no
        // strategy set by this method.
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    @Override
    public Operation<MusicServiceUser> loginWithAuthCode(final String musicServiceName, final String authCode) {
        // Same path as login; musicServiceName fills the path, so service svc gives
        // /music_services/svc/users/me, and the code is added as the auth_code attribute.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/{musicServiceName}/users/me");
        builder.param("musicServiceName", musicServiceName);
        builder.attribute("auth_code", authCode);
        // baseUrl supplies the operation's URL, and this request supplies the relative path and
        // its attributes.
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<MusicServiceUser>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(userMapper());
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    @Override
    public Operation<MusicResultGroups> searchInService(final String musicServiceName, final String query, final int limit, final int offset, final String pageToken) {
        // Service-scoped search: musicServiceName becomes a path segment, and unlike searchMusic
        // the reply is decoded as grouped results.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/{musicServiceName}/search");
        // musicServiceName fills the only placeholder, and the method does not check it before
        // building.
        builder.param("musicServiceName", musicServiceName);
        builder.attribute("query", query);
        builder.attribute("limit", limit);
        builder.attribute("offset", offset);
        builder.attribute("pageToken", pageToken);
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        // resultGroupsMapper is chosen because the type parameter is MusicResultGroups; the mapper
        // has to agree with that type.
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<MusicResultGroups>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(resultGroupsMapper());
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        // build yields a BaseOperation, which exposes setRetryStrategy and is returned as
        // Operation<MusicResultGroups>.
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    @Override
    public Operation<MusicResults> browseGroupResults(final String musicServiceName, final String musicResultGroupId, final String parentGroupId, final String resultId, final String query, final int limit, final int offset, final String pageToken) {
        // Same path as browseGroupSearch; this variant also sends parentGroupId and resultId,
        // which stay attributes here but become path segments in browseNestedGroup.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/{musicServiceName}/browse/{musicResultGroupId}");
        builder.param("musicServiceName", musicServiceName);
        // Ids go to param unchecked, so a null or empty group id is passed along as given.
        builder.param("musicResultGroupId", musicResultGroupId);
        // For service svc and group g1 the path is /music_services/svc/browse/g1, with
        // parentGroupId, resultId, query and the paging values carried as attributes.
        builder.attribute("parentGroupId", parentGroupId);
        builder.attribute("resultId", resultId);
        builder.attribute("query", query);
        builder.attribute("limit", limit);
        builder.attribute("offset", offset);
        builder.attribute("pageToken", pageToken);
        // All eight arguments are consumed: two as path params and six as attributes.
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<MusicResults>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(resultsMapper());
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    @Override
    public Operation<MusicResultGroups> browseResultItem(final String musicServiceName, final String musicResultGroupId, final String musicResultId, final String query, final int limit, final int offset, final String pageToken) {
        // Three placeholders: service svc, group g1 and result r1 give
        // /music_services/svc/browse/g1/r1, and the reply is decoded as MusicResultGroups.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/{musicServiceName}/browse/{musicResultGroupId}/{musicResultId}");
        builder.param("musicServiceName", musicServiceName);
        builder.param("musicResultGroupId", musicResultGroupId);
        builder.param("musicResultId", musicResultId);
        // query, limit, offset and pageToken are the same four attributes the other browse calls
        // send.
        builder.attribute("query", query);
        builder.attribute("limit", limit);
        builder.attribute("offset", offset);
        builder.attribute("pageToken", pageToken);
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<MusicResultGroups>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(resultGroupsMapper());
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    @Override
    public Operation<MusicResultGroups> explore(final String musicServiceName, final int limit) {
        // Takes only the service segment and a limit, with no query, offset or page token, so
        // callers cannot request a later page through this method.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/{musicServiceName}/explore");
        builder.param("musicServiceName", musicServiceName);
        builder.attribute("limit", limit);
        // The int limit is attached directly; a value of 20, say, goes in as the limit attribute,
        // and this method does no range check.
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<MusicResultGroups>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(resultGroupsMapper());
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    @Override
    public Operation<MusicResults> browseNestedGroup(final String musicServiceName, final String musicResultGroupId, final String parentGroupId, final String resultId, final String query, final int limit, final int offset, final String pageToken) {
        // Every id here is a path segment, and the segment order differs from the order of the
        // param calls: service svc, parent p1, result r2 and group g3 give
        // /music_services/svc/p1/r2/g3, with no browse segment.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/{musicServiceName}/{parentGroupId}/{resultId}/{musicResultGroupId}");
        builder.param("musicServiceName", musicServiceName);
        builder.param("musicResultGroupId", musicResultGroupId);
        builder.param("parentGroupId", parentGroupId);
        builder.param("resultId", resultId);
        // Only the query and the paging values remain as attributes.
        builder.attribute("query", query);
        builder.attribute("limit", limit);
        builder.attribute("offset", offset);
        builder.attribute("pageToken", pageToken);
        // Four params and four attributes, so all eight arguments are used.
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<MusicResults>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(resultsMapper());
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    @Override
    public Operation<MusicResults> browseGroupSearch(final String musicServiceName, final String musicResultGroupId, final String query, final int limit, final int offset, final String pageToken) {
        // Shares the browse path with browseGroupResults but omits parentGroupId and resultId,
        // sending only the query and paging attributes.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/{musicServiceName}/browse/{musicResultGroupId}");
        builder.param("musicServiceName", musicServiceName);
        builder.param("musicResultGroupId", musicResultGroupId);
        builder.attribute("query", query);
        builder.attribute("limit", limit);
        builder.attribute("offset", offset);
        builder.attribute("pageToken", pageToken);
        // Six arguments: two path params and four attributes.
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        // Built with resultsMapper, so the group's contents come back flat as MusicResults.
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<MusicResults>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(resultsMapper());
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    @Override
    public Operation<MusicServiceUser> login(final String musicServiceName) {
        // No auth code is attached, unlike loginWithAuthCode; the user is requested with only the
        // service in the path.
        HttpRequest2.Builder builder = HttpRequest2.get("/music_services/{musicServiceName}/users/me");
        builder.param("musicServiceName", musicServiceName);
        HttpRequest2 request = builder.build(container);
        Annotations annotations = Annotations.empty();
        HttpRequestOperation.HttpRequestOperationBuilder.OptionalSettingsStep settings = HttpRequestOperation.<MusicServiceUser>builder()
            .setUrl(container.getTemplate().resolve(baseUrl))
            .setQueue(container.getInstanceWithScope(OperationQueue.class, annotations))
            .setOperationQueue(container.getInstanceWithScope(MainThreadExecutor.class, annotations))
            .setTaskExecutor(container.getInstanceWithScope(ScheduledTaskExecutor.class, annotations))
            .setRequestFactory(container.getInstanceWithScope(HttpClient.class, annotations))
            .setRequestInterceptor(container.getInstanceWithScope(RequestInterceptor.class, annotations))
            .setConfig(request)
            .setMapper(userMapper());
        // As in every method here, the ErrorMapper is looked up under the same empty annotations
        // as the other collaborators.
        settings.setErrorMapper(container.getInstanceWithScope(ErrorMapper.class, annotations));
        BaseOperation operation = settings.build();
        RetryStrategy retryStrategy = container.getInstanceWithScope(RetryStrategy.class, annotations);
        // Attached only when the container returns a non-null strategy.
        if (retryStrategy != null) {
            operation.setRetryStrategy(retryStrategy);
        }
        return operation;
    }

    // sb:end MusicServiceClient methods
}
