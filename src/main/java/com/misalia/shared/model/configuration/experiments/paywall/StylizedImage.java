/*
 * Read-only view of an image: file name, URL and a Position.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public interface StylizedImage {
    String fileName();

    String url();

    Position position();
}
