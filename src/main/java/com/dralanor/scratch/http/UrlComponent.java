/*
 * URL parts to encode; the order must match the safe-charset enum in UrlEncoder.
 */
package com.dralanor.scratch.http;

public enum UrlComponent {
    PATH_SEGMENT,
    QUERY,
    QUERY_PARAM
}
