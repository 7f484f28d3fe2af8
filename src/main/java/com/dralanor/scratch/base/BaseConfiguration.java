/*
 * Supplies the default factories: time factories with all behaviour inherited, the json package's
 * writer and reader factories, and a DateFormatProvider over SimpleDateFormat. Each create method
 * returns a new object on each call.
 */
package com.dralanor.scratch.base;

import com.dralanor.scratch.json.JsonFactory;
import com.dralanor.scratch.json.JsonReaderFactory;
import com.dralanor.scratch.json.impl.JsonFactoryImpl;
import com.dralanor.scratch.json.impl.JsonReaderFactoryImpl;
import com.dralanor.scratch.time.DateFormatProvider;
import com.dralanor.scratch.time.DateFormatter;
import com.dralanor.scratch.time.SerializableTimeFactoryHolder;
import com.dralanor.scratch.time.TimeFactoryHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The platform-independent half of a ScratchConfiguration.Configurator: JSON over the json
 * package, and date formatters over SimpleDateFormat. Subclasses add the logger and the timers.
 */
public abstract class BaseConfiguration {

    /**
     * Pattern of getFormatter(Locale): the HTTP date of RFC 1123.
     */
    static final String HTTP_DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss zzz";

    public TimeFactoryHolder.TimeFactory createNewCalendarFactory() {
        // The anonymous subclass has an empty body, so every behaviour comes from TimeFactory
        // itself; the same holds for the moment factory below.
        return new TimeFactoryHolder.TimeFactory() {};
    }

    public SerializableTimeFactoryHolder.TimeFactory createNewMomentFactory() {
        return new SerializableTimeFactoryHolder.TimeFactory() {};
    }

    public JsonFactory createNewJsonFactory() {
        return new JsonFactoryImpl();
    }

    public JsonReaderFactory createJsonReaderFactory() {
        return new JsonReaderFactoryImpl();
    }

    public DateFormatProvider createDateFormatterFactory() {
        return new DateFormatProvider() {
            @Override
            public DateFormatter getFormatter(Locale locale) {
                // Delegates with HTTP_DATE_PATTERN: day name, day, month name, year, 24-hour time
                // and zone name, with names in the given locale; the zone is the default one until
                // setTimeZone is called.
                return getFormatter(HTTP_DATE_PATTERN, locale);
            }

            @Override
            public DateFormatter getFormatter(String pattern, Locale locale) {
                // Each call makes its own SimpleDateFormat, which keeps state while formatting, so
                // one formatter is not for use from several threads at once.
                return new SimpleDateFormatter(new SimpleDateFormat(pattern, locale));
            }
        };
    }

    /**
     * Adapts SimpleDateFormat to DateFormatter; setTimeZone affects later format calls on this
     * instance only.
     */
    static class SimpleDateFormatter implements DateFormatter {
        private final SimpleDateFormat format;

        SimpleDateFormatter(SimpleDateFormat format) {
            this.format = format;
        }

        @Override
        public String format(Date date) {
            return format.format(date);
        }

        @Override
        public void setTimeZone(TimeZone timeZone) {
            format.setTimeZone(timeZone);
        }
    }
}
