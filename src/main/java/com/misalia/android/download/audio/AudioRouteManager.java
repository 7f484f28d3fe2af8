// Stand-in for the audio route manager of the Spotify playback path, which needs Spotify's SDK;
// it can't be had here. Only the type that the injector fills is kept.
package com.misalia.android.download.audio;

public class AudioRouteManager {
}
