package com.misalia.android.ui.player.search;

/**
 * Handed to a player activity's onSearchResult when a search made from the player ends.
 */
public interface PlayerSearchListener {
}
