package com.dralanor.scratch;

import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.minimal.MinimalJsonFactory;
import com.dralanor.scratch.core.json.minimal.MinimalJsonParser;
import com.dralanor.scratch.core.timer.JVMScratchTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

/**
 * Static holder of the factories the SCRATCH core classes share: JSON over minimal-json and the
 * JVM timers. (ScratchConfiguration holds those of the json and dispatch packages.)
 */
public final class SCRATCHConfiguration {

    private static final SCRATCHJsonFactory JSON_FACTORY = new MinimalJsonFactory();
    private static final SCRATCHTimer.Factory TIMER_FACTORY = new JVMScratchTimer.Factory();

    private SCRATCHConfiguration() {
    }

    public static SCRATCHJsonFactory jsonFactory() {
        return JSON_FACTORY;
    }

    public static SCRATCHTimer.Factory timerFactory() {
        return TIMER_FACTORY;
    }

    /**
     * A new parser on each call.
     */
    public static SCRATCHJsonParser createNewJsonParser() {
        return new MinimalJsonParser();
    }
}
