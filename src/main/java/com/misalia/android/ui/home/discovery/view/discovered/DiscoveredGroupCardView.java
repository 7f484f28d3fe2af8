/*
 * Large discovered card for group parties; it loads the host picture with the default avatar as
 * the fallback image. Everything else comes from DiscoveredBaseLargeCardView.
 */
package com.misalia.android.ui.home.discovery.view.discovered;

import android.content.Context;

import com.misalia.android.R;
import com.misalia.android.ui.home.discovery.view.PartyUiObject;
import com.squareup.picasso.Picasso;

import app.music.loader.TextUtils;

public class DiscoveredGroupCardView extends DiscoveredBaseLargeCardView {

    public DiscoveredGroupCardView(Context context) {
        super(context);
    }

    @Override
    protected void bindProfilePicture(PartyUiObject data) {
        // A null or empty host URL loads the default avatar directly, with no network request.
        // Otherwise that drawable is shown while loading and on failure, and imageOptions from the
        // base class shapes the result.
        if (TextUtils.isNullOrEmpty(data.getHostPictureUrl())) {
            Picasso.get()
                    .load(R.drawable.ic_person_avatar_default)
                    .transform(imageOptions)
                    .fit()
                    .centerCrop()
                    .into(ivProfilePicture);
        } else {
            Picasso.get()
                    .load(data.getHostPictureUrl())
                    .placeholder(R.drawable.ic_person_avatar_default)
                    .error(R.drawable.ic_person_avatar_default)
                    .transform(imageOptions)
                    .fit()
                    .centerCrop()
                    .into(ivProfilePicture);
        }
    }
}
