/*
 * Adapts a Socket.IO client socket to the SCRATCHSocketIOWebSocket interface and converts JSON
 * values in both directions. For outgoing emit arguments, SCRATCH mutable JSON nodes and arrays
 * are printed to text and reparsed as org.json objects. For incoming arguments, org.json objects
 * and arrays are reparsed into minimal-json backed SCRATCH values. Every callback passed to on,
 * once or off is wrapped in a CallbackWrapper, which does the incoming conversion before calling
 * it. All calls go to the one socket fixed at construction.
 */
package com.dralanor.scratch.core.websocket.socketio;

import android.util.Log;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.dralanor.scratch.core.http.SCRATCHUrlUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonArray;
import com.dralanor.scratch.core.json.minimal.MinimalJsonNode;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidSocketIOWebSocket implements SCRATCHSocketIOWebSocket {

    private static final String LOG = AndroidSocketIOWebSocket.class.getName();

    private final Socket socket;

    /**
     * Builds the socket URL from uri and the encoded params, and rethrows a malformed result as an
     * unchecked RuntimeException instead of the checked URISyntaxException.
     */
    public AndroidSocketIOWebSocket(String uri, Map<String, Object> params, IO.Options opts) {
        try {
            this.socket = IO.socket(generateUri(uri, params), opts);
        } catch (URISyntaxException e) {
            throw new RuntimeException("Could not create websocket", e);
        }
    }

    /**
     * Uses an already-built socket as it is, so no URL is generated and no options are applied.
     */
    AndroidSocketIOWebSocket(Socket socket) {
        this.socket = socket;
    }

    static String generateUri(String uri, Map<String, Object> params) {
        return params != null && !params.isEmpty() ? uri + "?" + SCRATCHUrlUtils.getEscapedQueryString(params) : uri;
    }

    @Override
    public void emit(String event, Object... args) {
        // Converts each argument in place, so an array passed directly as the varargs is
        // overwritten. A SCRATCH value that fails to reparse is emitted as null.
        for (int i = 0; i < args.length; i++) {
            args[i] = toJsonOrgJson(args[i]);
        }

        socket.emit(event, args);
    }

    @Override
    public void connect() {
        this.socket.connect();
    }

    @Override
    public void disconnect() {
        this.socket.disconnect();
    }

    @Override
    public SCRATCHSocketIOWebSocket on(String event, Callback callback) {
        this.socket.on(event, wrap(callback));
        return this;
    }

    @Override
    public SCRATCHSocketIOWebSocket once(String event, Callback callback) {
        this.socket.once(event, wrap(callback));
        return this;
    }

    @Override
    public SCRATCHSocketIOWebSocket off(String event) {
        this.socket.off(event);
        return this;
    }

    @Override
    public SCRATCHSocketIOWebSocket off(String event, Callback callback) {
        this.socket.off(event, wrap(callback));
        return this;
    }

    /**
     * Round-trips through text, so node.toString() must yield JSON object text; on a parse failure
     * the error is logged and null is returned.
     */
    private static JSONObject toJSONObject(SCRATCHMutableJsonNode node) {
        JSONObject result = null;

        try {
            result = new JSONObject(node.toString());
        } catch (JSONException e) {
            Log.e(LOG, e.getMessage(), e);
        }

        return result;
    }

    private static JSONArray toJSONArray(SCRATCHMutableJsonArray array) {
        JSONArray result = null;

        try {
            result = new JSONArray(array.toString());
        } catch (JSONException e) {
            Log.e(LOG, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reparses the org.json text with minimal-json so that callbacks receive SCRATCH nodes.
     */
    private static SCRATCHJsonNode toScratchJsonNode(JSONObject jsonObject) {
        return new MinimalJsonNode(JsonObject.readFrom(jsonObject.toString()));
    }

    private static SCRATCHJsonArray toScratchJsonArray(JSONArray jsonArray) {
        return new MinimalJsonArray(JsonArray.readFrom(jsonArray.toString()));
    }

    private static CallbackWrapper wrap(Callback callback) {
        return new CallbackWrapper(callback);
    }

    // Converts org.json values received from the socket into SCRATCH json values; other values pass through
    static Object toScratchJson(Object object) {
        Object result = object;

        if (object instanceof JSONObject) {
            result = toScratchJsonNode((JSONObject) object);
        } else if (object instanceof JSONArray) {
            result = toScratchJsonArray((JSONArray) object);
        }

        return result;
    }

    // Converts SCRATCH json values into org.json values for the socket; other values pass through
    private static Object toJsonOrgJson(Object object) {
        Object result = object;

        if (object instanceof SCRATCHMutableJsonNode) {
            result = toJSONObject((SCRATCHMutableJsonNode) object);
        } else if (object instanceof SCRATCHMutableJsonArray) {
            result = toJSONArray((SCRATCHMutableJsonArray) object);
        }

        return result;
    }

    static class CallbackWrapper implements Emitter.Listener {
        private final SCRATCHSocketIOWebSocket.Callback wrapped;

        CallbackWrapper(Callback wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void call(Object... objects) {
            // Replaces the values in the received array itself before the wrapped callback sees
            // it.
            for (int i = 0; i < objects.length; i++) {
                objects[i] = toScratchJson(objects[i]);
            }

            this.wrapped.call(objects);
        }

        // Wrappers of the same callback are equal so that off(event, callback) can remove the listener
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CallbackWrapper)) {
                return false;
            }
            Callback otherWrapped = ((CallbackWrapper) other).wrapped;
            return wrapped == null ? otherWrapped == null : wrapped.equals(otherWrapped);
        }

        @Override
        public int hashCode() {
            // Hashes by the wrapped callback so that equal wrappers share a hash code; a null
            // callback hashes to 0.
            return wrapped == null ? 0 : wrapped.hashCode();
        }
    }
}
