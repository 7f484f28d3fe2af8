package app.response;

import app.async.Option;

import com.dralanor.scratch.json.c_2;

public class LazyJsonResponse extends TextResponse {

    private final c_2 source;
    private Option<String> cachedJson = Option.none();

    public LazyJsonResponse(c_2 source) {
        super(null);
        this.source = source;
    }

    // The body is serialized only once, on first access
    @Override
    public synchronized String getBody() {
        if (cachedJson.isEmpty()) {
            cachedJson = Option.some(source.toString());
        }

        return cachedJson.get();
    }
}
