/*
 * Tells where a response came from: the network, a cache, or unknown.
 */
package com.dralanor.scratch.core.http;

public enum SCRATCHHttpResponse$ResponseSource {
    UNKNOWN, NETWORK, CACHE;
}
