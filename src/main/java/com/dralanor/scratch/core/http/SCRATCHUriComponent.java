package com.dralanor.scratch.core.http;

/**
 * The part of a URI a value is encoded for; SCRATCHURIEncoder.Type follows this order.
 */
public enum SCRATCHUriComponent {
    PATH_SEGMENT,
    QUERY,
    QUERY_PARAM
}
