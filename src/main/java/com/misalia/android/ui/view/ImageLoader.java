/*
 * Hands out Picasso request builders for drawable resource ids and URLs, and switches each request
 * to cache-only loading while the current player's metadata reports offline mode. One Picasso
 * instance is built lazily and shared by every load until shutdown releases it, after which the
 * next load builds a fresh one.
 */
package com.misalia.android.ui.view;

import com.misalia.android.AmpApplication;
import com.misalia.android.party.PlayerService;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoader {
    PlayerService playerManager;

    private Picasso picasso;

    public ImageLoader() {
        AmpApplication.getAppComponent()
                .inject(this);
    }

    /**
     * Synchronized with shutdown so two threads never both build an instance and a load racing a
     * shutdown gets a live one.
     */
    private synchronized Picasso getPicasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(AmpApplication.getContext()).build();
        }
        return picasso;
    }

    private boolean isOffline() {
        // With no player yet, requests keep the default network policy.
        if (playerManager.getPlayer() != null) {
            return playerManager.getPlayer().getMetadata()
                    .isOfflineMode();
        }
        return false;
    }

    private RequestCreator applyOfflinePolicy(final RequestCreator requestCreator) {
        if (isOffline()) {
            requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
        }
        return requestCreator;
    }

    public synchronized void shutdown() {
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    public RequestCreator loadResource(int id) {
        return applyOfflinePolicy(getPicasso().load(id));
    }

    public RequestCreator loadUrl(String url) {
        return applyOfflinePolicy(getPicasso().load(url));
    }
}
