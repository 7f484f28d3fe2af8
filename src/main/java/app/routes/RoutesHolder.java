/*
 * Gives access to the audio route state and the player components state.
 */
package app.routes;

import app.playback.stream.PlayerComponents;

public interface RoutesHolder {

    public AudioRouteState getRoutes();

    public PlayerComponents getState();

}
