package com.misalia.core.entity;

/**
 * Two ratings, each with a readable label from getLabel; NOT_SO_GOOD's label contains a space.
 */
public enum Experience {

    AWESOME("awesome"),
    NOT_SO_GOOD("not so good");

    private final String label;

    private Experience(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
