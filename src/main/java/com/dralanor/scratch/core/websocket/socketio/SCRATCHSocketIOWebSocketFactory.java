package com.dralanor.scratch.core.websocket.socketio;

import java.util.Map;

/**
 * Makes socket.io web sockets for a server uri, with optional query parameters.
 */
public interface SCRATCHSocketIOWebSocketFactory {
    SCRATCHSocketIOWebSocket create(String uri);

    SCRATCHSocketIOWebSocket create(String uri, Map<String, Object> params);
}
