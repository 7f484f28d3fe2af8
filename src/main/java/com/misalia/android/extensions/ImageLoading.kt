/*
 * Loads a circle-cropped image into an ImageView with Picasso after resolving the url through
 * ReactionResources. The default album cover shows when nothing resolves, while loading, and on
 * load errors.
 */
package com.misalia.android.extensions

import android.widget.ImageView
import com.misalia.android.R
import com.misalia.android.common.CircleTransformation
import com.misalia.android.ui.player.helpers.ReactionResources
import com.squareup.picasso.Picasso

fun ImageView.loadImage(url: String?) {
    val target = ReactionResources.getLocalizedString(url)
    // The early return makes this if's value always a Picasso request.
    val imageRequestCreator = if (target.isNullOrEmpty()) {
        this.setImageResource(R.drawable.default_album_cover)
        return
    } else Picasso.get().load(target)

    imageRequestCreator.transform(CircleTransformation())
        .placeholder(R.drawable.default_album_cover)
        .error(R.drawable.default_album_cover)
        .into(this)
}
