/*
 * Holds process-wide services that one Configurator produces. configure stores the configurator
 * first. It then calls six of its factory methods once each, in a fixed order. The JSON, timer and
 * date-format results go into static fields here. The calendar, moment and log-writer results are
 * written into TimeFactoryHolder, SerializableTimeFactoryHolder and Logger. Each result passes
 * through Validate.notNull with the factory's name in the message before it is stored. Every
 * getter runs the same not-configured check first, so configure must run before any getter is
 * used.
 */
package com.dralanor.scratch;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.json.JsonFactory;
import com.dralanor.scratch.json.JsonReaderFactory;
import com.dralanor.scratch.logging.LogWriter;
import com.dralanor.scratch.logging.Logger;
import com.dralanor.scratch.time.DateFormatProvider;
import com.dralanor.scratch.time.SerializableTimeFactoryHolder;
import com.dralanor.scratch.time.TimeFactoryHolder;
import com.dralanor.scratch.core.timer.CancellableTask;

public class ScratchConfiguration {

    /**
     * Source of every service this class hands out. configure calls six of these methods once
     * each. createJsonReaderFactory is instead called on every getJsonReaderFactory call, and its
     * result is not passed through checkResult.
     */
    public interface Configurator {
        LogWriter createLoggerService();
        TimeFactoryHolder.TimeFactory createNewCalendarFactory();
        SerializableTimeFactoryHolder.TimeFactory createNewMomentFactory();
        JsonFactory createNewJsonFactory();
        JsonReaderFactory createJsonReaderFactory();
        CancellableTask.TaskScheduler createTimerFactory();
        DateFormatProvider createDateFormatterFactory();
    }

    /**
     * Stays null until configure runs; getConfigurator checks it on every access.
     */
    private static Configurator configurator;

    private static JsonFactory jsonFactory;
    private static CancellableTask.TaskScheduler timerFactory;
    private static DateFormatProvider dateFormatProvider;

    public static void configure(final Configurator configurator) {
        // Must be assigned before the following lines, because each of them reads it back through
        // getConfigurator.
        ScratchConfiguration.configurator = configurator;

        jsonFactory = checkResult(getConfigurator().createNewJsonFactory(), "createNewJsonFactory");
        timerFactory = checkResult(getConfigurator().createTimerFactory(), "createTimerFactory");
        dateFormatProvider = checkResult(getConfigurator().createDateFormatterFactory(), "createDateFormatterFactory");
        // The calendar and moment factories are written straight into static fields on their
        // holder classes rather than kept here.
        TimeFactoryHolder.factory = checkResult(getConfigurator().createNewCalendarFactory(), "createNewCalendarFactory");
        SerializableTimeFactoryHolder.factory = checkResult(getConfigurator().createNewMomentFactory(), "createNewMomentFactory");
        Logger.setLogWriter(checkResult(getConfigurator().createLoggerService(), "createLoggerService"));
    }

    public static DateFormatProvider getDateFormatProvider() {
        // Called only for its not-configured check; the returned configurator is discarded and the
        // cached field is returned instead.
        getConfigurator();
        return dateFormatProvider;
    }

    public static JsonReaderFactory getJsonReaderFactory() {
        // Not cached: each call asks the configurator again and returns whatever it gives.
        return getConfigurator().createJsonReaderFactory();
    }

    private static Configurator getConfigurator() {
        Validate.notNull(configurator, "SCRATCH has not been configured. The method SCRATCHConfiguration.configure() must be called before using it.");
        return configurator;
    }

    public static JsonFactory getJsonFactory() {
        getConfigurator();
        return jsonFactory;
    }

    public static CancellableTask.TaskScheduler getTimerFactory() {
        getConfigurator();
        return timerFactory;
    }

    /**
     * Returns the value unchanged; methodName only labels which factory produced a null in the
     * validation message.
     */
    private static <T> T checkResult(T result, String methodName) {
        Validate.notNull(result, "The configurator returned a null object for: " + methodName);

        return result;
    }
}
