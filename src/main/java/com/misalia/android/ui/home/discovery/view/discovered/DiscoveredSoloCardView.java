/*
 * Large discovered card for solo parties; it loads the host picture with the 96dp person
 * placeholder as its fallback. All other binding comes from DiscoveredBaseLargeCardView.
 */
package com.misalia.android.ui.home.discovery.view.discovered;

import android.content.Context;

import com.misalia.android.R;
import com.misalia.android.ui.home.discovery.view.PartyUiObject;
import com.squareup.picasso.Picasso;

import app.music.loader.TextUtils;

public class DiscoveredSoloCardView extends DiscoveredBaseLargeCardView {

    public DiscoveredSoloCardView(Context context) {
        super(context);
    }

    @Override
    protected void bindProfilePicture(PartyUiObject data) {
        // A null or empty host URL loads the placeholder drawable directly, skipping any network
        // request. Otherwise the same placeholder shows while loading and on failure, and
        // imageOptions shapes the image.
        if (TextUtils.isNullOrEmpty(data.getHostPictureUrl())) {
            Picasso.get()
                    .load(R.drawable.ic_person_placeholder_96dp)
                    .transform(imageOptions)
                    .fit()
                    .centerCrop()
                    .into(ivProfilePicture);
        } else {
            Picasso.get()
                    .load(data.getHostPictureUrl())
                    .placeholder(R.drawable.ic_person_placeholder_96dp)
                    .error(R.drawable.ic_person_placeholder_96dp)
                    .transform(imageOptions)
                    .fit()
                    .centerCrop()
                    .into(ivProfilePicture);
        }
    }
}
