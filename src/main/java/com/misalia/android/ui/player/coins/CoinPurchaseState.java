package com.misalia.android.ui.player.coins;

/**
 * State of a coin purchase screen. Its view models build one each; nothing is bought here, as
 * billing is not part of this build.
 */
public class CoinPurchaseState {
}
