/*
 * Static checks that throw at once on failure; the overloads without a message fall back to a
 * fixed default text.
 */
package com.dralanor.scratch.core;

/**
 * Argument and state checks. A failed null check throws NullPointerException, any other failed
 * check IllegalArgumentException.
 */
public final class Validate {

    private Validate() {
    }

    public static void notNull(Object object) {
        notNull(object, "The validated object is null");
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static void notEmpty(String string, String message) {
        // The null check comes first so a null string throws NullPointerException instead of
        // failing at isEmpty; both cases carry the same message.
        notNull(string, message);
        if (string.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isTrue(boolean expression) {
        isTrue(expression, "The validated expression is false");
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A null array throws NullPointerException with the default message; otherwise the scan from
     * index 0 reports the first null, so {a, null, null} reports index 1.
     */
    public static void noNullElements(Object[] array) {
        notNull(array);
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                throw new IllegalArgumentException("The validated array contains null element at index: " + i);
            }
        }
    }
}
