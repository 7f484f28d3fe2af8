package app.core.shared.text;

/**
 * Reads loosely typed stored values: the value when it is of the wanted type, else null.
 */
public final class ValueCasts {
    private ValueCasts() {
    }

    public static <T> T cast(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
