/*
 * Supplies PlaybackController instances asynchronously: create returns an empty future at once and
 * schedules a main-thread task that builds a ManagedWebView from the stored context and completes
 * the future with it. Each call yields a new future and a new web view, so callers must wait on
 * the future.
 */
package com.misalia.android.location;

import android.content.Context;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.webview.ManagedWebView;

import app.playback.PlaybackController;
import app.playback.ResourceFactory;
import app.async.Future;
import app.async.FutureImpl;

public class AndroidResultFactory implements ResourceFactory {

    private final Context context;

    public AndroidResultFactory(Context context) {
        this.context = context;
    }

    @Override
    public Future<PlaybackController> create() {
        final FutureImpl<PlaybackController> future = new FutureImpl<>();
        AmpApplication.runOnMainThread(() -> deliverResult(future));
        return future;
    }

    private void deliverResult(FutureImpl<PlaybackController> resultFuture) {
        ManagedWebView webView = new ManagedWebView(context);
        resultFuture.succeed(webView);
    }
}
