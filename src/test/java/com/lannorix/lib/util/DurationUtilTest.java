/*
 * Pins down by example how DurationUtil orders version strings and reads loose text as numbers,
 * flags and clock-style durations; both tests call only its static methods and share no state.
 */
package com.lannorix.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version and text rules the box upgrade and sync decisions rest on. */
public class DurationUtilTest {

    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(DurationUtil.compareVersions(DurationUtil.parseVersion("1.5.19"),
                DurationUtil.parseVersion("1.5.20")) < 0);
        // Each dotted part is compared as a number, so 9 sorts below 10, which plain text order
        // would reverse.
        assertTrue(DurationUtil.compareVersion("1.5.9", "1.5.10") < 0);
        assertTrue(DurationUtil.compare("2.1", "2.0.0") > 0);
        // A shorter version equals one padded with zero parts.
        assertEquals(0, DurationUtil.compare("2.0", "2.0.0"));
        // The leading V must be dropped for the result to match the bare form.
        assertEquals(0, DurationUtil.compareVersions(DurationUtil.normalizeVersion("V1.5.20"), "1.5.20"));
        assertTrue(DurationUtil.compare(DurationUtil.toVersionCode("1.5.19"),
                DurationUtil.toVersionCode("1.5.20")) < 0);
        // Version codes keep number order, so 1.10 is above 1.9.9.
        assertTrue(DurationUtil.compare(DurationUtil.toVersionCode("1.10"),
                DurationUtil.toVersionCode("1.9.9")) > 0);
        // no version at all is below every version
        assertTrue(DurationUtil.compare(null, "0.0.1") < 0);
    }

    @Test
    public void textReadsAsNumbersFlagsAndDurations() {
        // Text that is not a number gives 0, and surrounding spaces are ignored.
        assertEquals(0, DurationUtil.toInt((Object) "x"));
        assertEquals(12, DurationUtil.toInt((Object) " 12 "));
        // This value is above the int range, so all ten digits must survive.
        assertEquals(3000000000L, DurationUtil.parseLong("3000000000"));
        assertTrue(DurationUtil.toBoolean("true"));
        assertFalse(DurationUtil.toBoolean(null));
        // Minutes and seconds: 3*60+25 = 205; with hours, 1:02:05 gives 3600+120+5 = 3725.
        assertEquals(205, DurationUtil.toSeconds("03:25"));
        assertEquals(3725, DurationUtil.toSeconds("1:02:05"));
        // Whitespace alone counts as blank but not as empty.
        assertTrue(DurationUtil.isBlank("  "));
        assertFalse(DurationUtil.isEmpty(" "));
    }
}
