package app.music.loader;

import app.di.Container;
import app.di.filter.Annotations;
import framework.http2.HttpRequest2;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicResultsMapper;
import com.dralanor.scratch.c.s.errors.b_2;
import com.dralanor.scratch.dispatch.c_2;
import com.dralanor.scratch.dispatch.h_2;
import com.dralanor.scratch.dispatch.l_2;

public final class MusicResultsServiceImpl implements MusicResultsService {
    private final Container injector;
    /**
     * Set only in the constructor and resolved through the container template on every fetch.
     */
    private String endpoint;

    public MusicResultsServiceImpl( Container injector, String endpoint ) {
        this.injector = injector;
        this.endpoint = endpoint;
    }

    private MusicResultsMapper resolveMapper() {
        // A new mapper is used when the container has none bound; when one is bound, the lookup
        // runs twice.
        return injector.getInstance( MusicResultsMapper.class ) != null ? injector.getInstance( MusicResultsMapper.class ) : new MusicResultsMapper();
    }

    @Override
    public l_2<MusicResults> fetchResults( String url ) {
        // The path template is a single placeholder, filled by the fetchResultsURL param on the
        // next line.
        HttpRequest2.Builder requestBuilder = HttpRequest2.get( "{fetchResultsURL}" );
        requestBuilder.param( "fetchResultsURL", url );

        HttpRequest2 httpRequest2 = requestBuilder.build( injector );

        Annotations none = Annotations.empty();

        // Every dependency is looked up with empty annotations, so unqualified bindings are used.
        h_2.b_2.g_2 builder = h_2.k1()
                .a( injector.getTemplate().resolve( endpoint ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.w.k_2.class, none ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.w.o.class, none ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.w.e_2.class, none ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.s.l_2.class, none ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.n.a.class, none ) )
                .a( httpRequest2 )
                .a( resolveMapper() );
        builder.b( injector.getInstanceWithScope( b_2.class, none ) );
        c_2 operation = builder.a();

        com.dralanor.scratch.c.w.y.c_2 retryStrategy = injector.getInstanceWithScope( com.dralanor.scratch.c.w.y.c_2.class, none );
        // A retry strategy is optional; without a binding, the operation is returned as built.
        if ( retryStrategy != null ) {
            operation.C0( retryStrategy );
        }

        return operation;
    }

    @Override
    public l_2<MusicResults> fetchResultsWithLimit( String url, int limit ) {
        // Same build as fetchResults apart from the limit attribute; keep the two in step when
        // changing either.
        HttpRequest2.Builder requestBuilder = HttpRequest2.get( "{fetchResultsURL}" );
        requestBuilder.param( "fetchResultsURL", url );
        // The limit is sent as a request attribute, not as a URL param.
        requestBuilder.attribute( "limit", limit );

        HttpRequest2 httpRequest2 = requestBuilder.build( injector );

        Annotations none = Annotations.empty();

        h_2.b_2.g_2 builder = h_2.k1()
                .a( injector.getTemplate().resolve( endpoint ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.w.k_2.class, none ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.w.o.class, none ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.w.e_2.class, none ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.s.l_2.class, none ) )
                .a( injector.getInstanceWithScope( com.dralanor.scratch.c.n.a.class, none ) )
                .a( httpRequest2 )
                .a( resolveMapper() );
        builder.b( injector.getInstanceWithScope( b_2.class, none ) );
        c_2 operation = builder.a();

        com.dralanor.scratch.c.w.y.c_2 retryStrategy = injector.getInstanceWithScope( com.dralanor.scratch.c.w.y.c_2.class, none );
        if ( retryStrategy != null ) {
            operation.C0( retryStrategy );
        }

        return operation;
    }
}
