/*
 * Immutable pair of one input and one output route, compared and hashed by value. The constructor
 * accepts either route as null, and equals, hashCode and toString all handle null.
 */
package com.misalia.shared.model;

/**
 * The audio input and output a device currently uses. Input and output are stored by constant
 * name, so renaming a constant changes the stored value.
 */
public final class AudioRoutes {
    public enum Input {
        MICROPHONE,
        LINE_IN,
        BLUETOOTH,
        UNDETERMINED_PERMISSION
    }

    public enum Output {
        SPEAKER,
        HEADPHONES,
        BLUETOOTH
    }

    private final Input input;
    private final Output output;

    public AudioRoutes(Input input, Output output) {
        this.input = input;
        this.output = output;
    }

    public Input input() {
        return input;
    }

    public Output output() {
        return output;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class is final, so comparing exact classes matches only other AudioRoutes.
        if (o == null || AudioRoutes.class != o.getClass()) return false;

        AudioRoutes that = (AudioRoutes) o;

        // Enum constants are singletons, so == compares values, and two null routes also match.
        return input == that.input && output == that.output;
    }

    @Override
    public int hashCode() {
        // Enum hash codes are identity based, so this hash is stable only within one run. A null
        // route adds 0.
        int result = input != null ? input.hashCode() : 0;
        result = 31 * result + (output != null ? output.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AudioRoutes{" +
                "input=" + input +
                ", output=" + output +
                '}';
    }
}
