/*
 * Exposes one shared UTF-8 Charset, looked up once when the class loads.
 */
package com.dralanor.scratch.core;

import java.nio.charset.Charset;

public class Charsets {

    public static final Charset UTF8;

    static {
        UTF8 = Charset.forName("UTF-8");
    }

}
