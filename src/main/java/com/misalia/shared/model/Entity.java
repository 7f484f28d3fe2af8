/*
 * Holds a mutable string id that subclasses read and set.
 */
package com.misalia.shared.model;

public class Entity {
    private String id;

    public Entity() {
    }

    public String id() {
        return this.id;
    }

    public void setId (String id) {
        this.id = id;
    }
}
