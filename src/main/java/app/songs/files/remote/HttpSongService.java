package app.songs.files.remote;

import com.misalia.shared.model.script.SongManifest;
import com.misalia.shared.model.script.SongManifestMapper;
import com.dralanor.scratch.dispatch.k_2;
import com.dralanor.scratch.dispatch.l_2;
import com.dralanor.scratch.dispatch.o;

import app.host.StreamMapper;
import app.manifest.ManifestUrl;
import app.manifest.ManifestUrlMapper;
import app.di.Container;
import app.di.filter.Annotations;
import framework.http.HttpRequest2;

import java.io.InputStream;

/**
 * The three methods build the same operation chain from container services and baseUrl. They
 * differ only in the request and the final mapper, so a change to the chain belongs in all three.
 */
public final class HttpSongService implements SongService {
    private final Container services;
    private String baseUrl;

    public HttpSongService(Container service, String baseUrl) {
        this.services = service;
        this.baseUrl = baseUrl;
    }

    /**
     * Uses the container's StreamMapper when one is registered, otherwise a new one. The container
     * is queried twice.
     */
    private StreamMapper getHttpClient() {
        if (services.getInstance(StreamMapper.class) != null) {
            return services.getInstance(StreamMapper.class);
        }
        return new StreamMapper();
    }

    private ManifestUrlMapper getDownloadService() {
        if (services.getInstance(ManifestUrlMapper.class) != null) {
            return services.getInstance(ManifestUrlMapper.class);
        }
        return new ManifestUrlMapper();
    }

    private SongManifestMapper getManifestMapper() {
        if (services.getInstance(SongManifestMapper.class) != null) {
            return services.getInstance(SongManifestMapper.class);
        }
        return new SongManifestMapper();
    }

    @Override
    public l_2<InputStream> fetchStream(final String url) {
        // The template is only "{url}", so the entire path comes from the caller's url.
        HttpRequest2.Builder builder = HttpRequest2.get("{url}");
        builder.param("url", url);

        HttpRequest2 config = builder.build(services);
        final Annotations annotations = Annotations.empty();
        // The mapper added last matches the return type, here StreamMapper for the raw
        // InputStream.
        com.dralanor.scratch.c.w.h_2.b_2.g_2 operationBuilder = com.dralanor.scratch.c.w.h_2.k1()
                .a(services.getTemplate().b(baseUrl))
                .a(services.getInstanceWithScope(k_2.class, annotations))
                .a(services.getInstanceWithScope(o.class, annotations))
                .a(services.getInstanceWithScope(com.dralanor.scratch.c.w.e_2.class, annotations))
                .a(services.getInstanceWithScope(com.dralanor.scratch.c.s.l_2.class, annotations))
                .a(services.getInstanceWithScope(com.dralanor.scratch.c.n.a.class, annotations))
                .a(config)
                .a(getHttpClient());
        operationBuilder.b(services.getInstanceWithScope(com.dralanor.scratch.c.s.v.b_2.class, annotations));
        com.dralanor.scratch.c.w.c_2 build = operationBuilder.a();
        final com.dralanor.scratch.c.w.y.c_2 instanceWithScope = services.getInstanceWithScope(com.dralanor.scratch.c.w.y.c_2.class, annotations);
        // Attached only when the container provides one. Otherwise the operation is returned
        // without it.
        if (instanceWithScope != null) {
            build.C0(instanceWithScope);
        }
        return build;
    }

    @Override
    public l_2<SongManifest> fetchManifest(final String url) {
        HttpRequest2.Builder builder = HttpRequest2.get("{url}");
        builder.param("url", url);

        HttpRequest2 config = builder.build(services);
        final Annotations annotations = Annotations.empty();
        // Same chain as fetchStream, ending in SongManifestMapper so the response maps to a
        // SongManifest.
        com.dralanor.scratch.c.w.h_2.b_2.g_2 operationBuilder = com.dralanor.scratch.c.w.h_2.k1()
                .a(services.getTemplate().b(baseUrl))
                .a(services.getInstanceWithScope(k_2.class, annotations))
                .a(services.getInstanceWithScope(o.class, annotations))
                .a(services.getInstanceWithScope(com.dralanor.scratch.c.w.e_2.class, annotations))
                .a(services.getInstanceWithScope(com.dralanor.scratch.c.s.l_2.class, annotations))
                .a(services.getInstanceWithScope(com.dralanor.scratch.c.n.a.class, annotations))
                .a(config)
                .a(getManifestMapper());
        operationBuilder.b(services.getInstanceWithScope(com.dralanor.scratch.c.s.v.b_2.class, annotations));
        com.dralanor.scratch.c.w.c_2 build = operationBuilder.a();
        final com.dralanor.scratch.c.w.y.c_2 instanceWithScope = services.getInstanceWithScope(com.dralanor.scratch.c.w.y.c_2.class, annotations);
        if (instanceWithScope != null) {
            build.C0(instanceWithScope);
        }
        return build;
    }

    @Override
    public l_2<ManifestUrl> requestSongDownload(String baseServiceUrl, String partyCode, String baseService, String songId) {
        // A POST whose path placeholders are filled from partyCode, serviceName and songId.
        HttpRequest2.Builder builder = HttpRequest2.post("/parties/{partyCode}/music_services/{serviceName}/songs/{songId}/download");
        builder.param("serviceUrl", baseServiceUrl);
        builder.param("partyCode", partyCode);
        builder.param("serviceName", baseService);
        builder.param("songId", songId);

        HttpRequest2 config = builder.build(services);
        final Annotations annotations = Annotations.empty();
        // Same chain again, ending in ManifestUrlMapper so the response maps to a ManifestUrl.
        com.dralanor.scratch.c.w.h_2.b_2.g_2 operationBuilder = com.dralanor.scratch.c.w.h_2.k1()
                .a(services.getTemplate().b(baseUrl))
                .a(services.getInstanceWithScope(k_2.class, annotations))
                .a(services.getInstanceWithScope(o.class, annotations))
                .a(services.getInstanceWithScope(com.dralanor.scratch.c.w.e_2.class, annotations))
                .a(services.getInstanceWithScope(com.dralanor.scratch.c.s.l_2.class, annotations))
                .a(services.getInstanceWithScope(com.dralanor.scratch.c.n.a.class, annotations))
                .a(config)
                .a(getDownloadService());
        operationBuilder.b(services.getInstanceWithScope(com.dralanor.scratch.c.s.v.b_2.class, annotations));
        com.dralanor.scratch.c.w.c_2 build = operationBuilder.a();
        final com.dralanor.scratch.c.w.y.c_2 instanceWithScope = services.getInstanceWithScope(com.dralanor.scratch.c.w.y.c_2.class, annotations);
        if (instanceWithScope != null) {
            build.C0(instanceWithScope);
        }
        return build;
    }

}
