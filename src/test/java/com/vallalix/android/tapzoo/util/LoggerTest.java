package com.vallalix.android.tapzoo.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void keepsTheLastFiftyRecordsOldestFirst() {
        // 60 records into a 50-record buffer drop the first ten, so message 10 is the oldest left.
        for (int i = 0; i < 60; i++) {
            Logger.logDebugMessage("key", "message " + i);
        }
        List<DebugRecord> recent = Logger.getRecentLogs();
        assertEquals(50, recent.size());
        assertEquals("message 10", recent.get(0).message);
        assertEquals("message 59", recent.get(49).message);
    }
}
