/*
 * Builds Components that register a g_2 made from a name and a version string. a takes the version
 * as given. b computes it inside the factory by passing the container's Context through the
 * resolver.
 */
package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h_2 {

    /**
     * One-method converter from a T to a String; b uses it with a Context to derive the version.
     */
    public interface a<T> {
        String a(T t);
    }

    public static Component<?> a(String name, String version) {
        return Component.g(g_2.a(name, version), g_2.class);
    }

    public static Component<?> b(final String name, final a<Context> contextVersionResolver) {
        Component.Builder<g_2> builder = Component.h(g_2.class);
        builder.add(Dependency.i(Context.class));
        // The resolver runs inside the factory, so it sees the Context the container supplies when
        // the component is created.
        builder.factory(container -> g_2.a(name, contextVersionResolver.a(container.get(Context.class))));
        return builder.c();
    }
}
