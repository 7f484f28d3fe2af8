/*
 * Holds a sticker offered for sale: its name, image resource, optional thumbnail URL and price
 * text.
 */
package com.misalia.android.ui.player.sticker

data class StickerToSellUiObject(val stickerName: String,
                                 val imageResId: Int,
                                 val thumbnailUrl: String?,
                                 val price: String)
