/*
 * Picks which heartbeat to report for an SDK name from two boolean answers given by a lazily
 * provided g_2. The per-SDK answer comes from d(sdkName, now) and the global answer from c(now).
 * If both are true the result is COMBINED; if only the global one is true it is GLOBAL; if only
 * the per-SDK one is true it is SDK; otherwise it is NONE. The static b builds a Component for f_2
 * whose factory creates this class from the container's Context and a set of e_2.
 */
package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
    /**
     * Every thread this factory creates gets the same fixed name.
     */
    private static final ThreadFactory threadFactory = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private Provider<g_2> storageProvider;

    private d_2(Context context, Set<e_2> set) {
        // Lazy defers g_2.a(context) until the provider's first get() call, instead of running it
        // during construction.
        this(new Lazy(() -> g_2.a(context)), set, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory));
    }

    d_2(Provider<g_2> provider, Set<e_2> set, Executor executor) {
        this.storageProvider = provider;
    }

    @Override
    public HeartBeat getHeartBeatCode(String sdkName) {
        // The time is read once, so both checks use the same timestamp.
        long now = System.currentTimeMillis();
        // The provider is asked separately for each check; Lazy hands back the same instance both
        // times.
        boolean includeSdkInUserAgent = this.storageProvider.get().d(sdkName, now);
        boolean includeGlobalInUserAgent = this.storageProvider.get().c(now);
        // The combined case must be tested first; otherwise a both-true result would return GLOBAL
        // or SDK instead.
        if (includeSdkInUserAgent && includeGlobalInUserAgent) {
            return f_2.HeartBeat.COMBINED;
        }
        if (includeGlobalInUserAgent) {
            return f_2.HeartBeat.GLOBAL;
        }
        if (includeSdkInUserAgent) {
            return f_2.HeartBeat.SDK;
        }
        return f_2.HeartBeat.NONE;
    }

    public static Component<f_2> b() {
        Component.Builder<f_2> builder = Component.a(f_2.class);
        builder.add(Dependency.i(Context.class));
        builder.add(Dependency.j(e_2.class));
        // The factory passes the container's Context and e_2 set into the private constructor.
        builder.factory(container -> new d_2(container.get(Context.class), container.c(e_2.class)));
        return builder.c();
    }
}
