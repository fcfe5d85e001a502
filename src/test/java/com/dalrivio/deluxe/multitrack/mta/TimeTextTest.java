package com.dalrivio.deluxe.multitrack.mta;

import static org.junit.Assert.assertEquals;

import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;

import org.junit.Test;

/**
 * Draft backups store their creation time as text and read it back.
 */
public class TimeTextTest {

    @Test
    public void createTimeSurvivesBackupText() {
        long time = 1710000000000L;
        // 1710000000000 % 1000 = 0, so the round trip holds even if the text keeps only whole
        // seconds.
        assertEquals(time, DateTimeUtils.pare(DateTimeUtils.stringForTime2(time)));
    }

    @Test
    public void unreadableTimeIsZero() {
        // Text that cannot be parsed, or null, gives 0 instead of throwing.
        assertEquals(0, DateTimeUtils.pare("yesterday"));
        assertEquals(0, DateTimeUtils.pare(null));
    }
}
