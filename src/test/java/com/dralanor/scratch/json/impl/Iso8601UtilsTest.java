package com.dralanor.scratch.json.impl;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class Iso8601UtilsTest {

    @Test
    public void formatsInUtcAndParsesBackToTheSameSecond() {
        Date date = new Date(1580702706789L); // 2020-02-03T04:05:06.789Z
        String text = Iso8601Utils.format(date);
        assertEquals("2020-02-03T04:05:06.789Z", text);

        Calendar parsed = Iso8601Utils.parse(text);
        // the milliseconds that format writes come back
        assertEquals(1580702706789L, parsed.getTimeInMillis());
    }
}
