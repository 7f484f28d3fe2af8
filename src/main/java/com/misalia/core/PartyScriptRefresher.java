/*
 * Keeps a party script fresh by calling the downloader's refresh every five seconds. It chains
 * one-shot timers: each completion refreshes, then schedules the next timer, and cancel() breaks
 * the chain.
 */
package com.misalia.core;

import com.misalia.core.partyscript.PartyScriptDownloader;
import com.dralanor.itch.core.ItchInject;
import com.dralanor.itch.core.ItchInjectable;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

@ItchInjectable
public class PartyScriptRefresher implements SCRATCHCancelable {
    final PartyScriptDownloader downloader;
    private static final int TEMPO_MS = 5 * 1000;
    private SCRATCHTimer timer;
    @ItchInject
    SCRATCHTimer.Factory timerFactory;

    public PartyScriptRefresher(PartyScriptDownloader downloader) {
        // Must precede scheduleTimer(), because timerFactory stays null until the injector fills
        // it.
        CoreAmpScope.get().inject(this);
        this.downloader = downloader;
        scheduleTimer();
    }


    final void scheduleTimer() {
        // Cancelling first means at most one timer is pending, even if scheduleTimer() is called
        // again.
        cancel();
        timer = timerFactory.createNew();
        timer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                downloader.refresh();
                // Rescheduling after refresh spaces refreshes five seconds after each completion
                // rather than on a fixed grid.
                scheduleTimer();
            }
        }, TEMPO_MS);
    }

    @Override
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }
}
