package com.dralanor.itch.core;

/**
 * Stands for "no class" as an annotation default.
 */
public final class ItchNullClass {
    private ItchNullClass() {
    }
}
