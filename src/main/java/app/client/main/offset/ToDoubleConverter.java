/*
 * Stateless singleton mapper passed to Option.map in OffsetServiceImpl; a null or non-Integer
 * argument makes apply throw.
 */
package app.client.main.offset;

import app.async.Option;

/* Converts an Integer latency into a Double. */
public final class ToDoubleConverter implements Option.Mapper {
    public static final ToDoubleConverter INSTANCE = new ToDoubleConverter();

    private ToDoubleConverter() {
    }

    @Override
    public final Object apply(Object latency) {
        return Double.valueOf((double) ((Integer) latency).intValue());
    }
}
