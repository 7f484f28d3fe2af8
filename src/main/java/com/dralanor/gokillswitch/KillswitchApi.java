package com.dralanor.gokillswitch;

import com.dralanor.gokillswitch.internal.KillswitchInfo;

/**
 * Generic interface for the killswitch api request
 */
public interface KillswitchApi {

    /**
     * Starts the kill switch request and calls the callback with the response
     *
     * @param callback The callback to call with the kill switch response
     */
    void startKillSwitchRequest(KillswitchApi.KillSwitchCallback callback);

    /**
     * Generic callback interface used to handle possible KillSwitchInfo
     */
    interface KillSwitchCallback {
        /**
         * Killswitch moves both outcomes onto the UI thread itself, so implementations may call
         * these from any thread.
         */
        void onKillSwitchInfoReceived(KillswitchInfo info);

        void onKillSwitchInfoFailed();
    }
}
