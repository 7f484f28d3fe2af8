/*
 * Shared names for one query parameter, two custom headers and two route segments, to look up with
 * Request's param, header and routeParam.
 */
package com.misalia.host.operation;

public class AmpHTTPConsts {
    public static final String PARTY_SCRIPT_ETAG_QUERY_PARAM = "partyScriptETag";
    public static final String HEADER_SONG_COMPLETED = "x-upload-completed";
    public static final String HEADER_FRAME_COUNT = "x-frame-count";
    public static final String SONGS_ROUTE_PARAM = "songs";
    public static final String SEGMENTS_ROUTE_PARAM = "segments";
}
