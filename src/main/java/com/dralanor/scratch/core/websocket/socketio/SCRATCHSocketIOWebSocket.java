/*
 * Declares a Socket.IO contract: emit sends an event with arguments, connect and disconnect
 * control the link, and on, once and off add or remove Callback handlers and return the socket, so
 * calls can be chained.
 */
package com.dralanor.scratch.core.websocket.socketio;

import com.google.j2objc.annotations.ObjectiveCName;

public interface SCRATCHSocketIOWebSocket {

    String EVENT_CONNECT = "connect";
    String EVENT_DISCONNECT = "disconnect";
    String EVENT_ERROR = "error";

    @ObjectiveCName("emit:withArgs:")
    void emit(String event, Object... args);

    void connect();

    void disconnect();

    @ObjectiveCName("on:callback:")
    SCRATCHSocketIOWebSocket on(String event, Callback callback);

    @ObjectiveCName("once:callback:")
    SCRATCHSocketIOWebSocket once(String event, Callback callback);

    @ObjectiveCName("off:")
    SCRATCHSocketIOWebSocket off(String event);

    @ObjectiveCName("off:callback:")
    SCRATCHSocketIOWebSocket off(String event, Callback callback);

    interface Callback {
        void call(Object... args);
    }
}
