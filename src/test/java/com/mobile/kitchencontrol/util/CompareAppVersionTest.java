/*
 * Pins down CompareAppVersion.compareVersion(current, offered): the result is true only when the
 * second dotted version is newer than the first, and false whenever either side is empty.
 */
package com.mobile.kitchencontrol.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompareAppVersionTest {

    @Test
    public void onlyANewerDottedVersionCounts() {
        // Parts compare as numbers, not as text: 9 is less than 10, so 1.0.10 is newer than 1.0.9.
        assertTrue(CompareAppVersion.compareVersion("1.0.9", "1.0.10"));
        // An extra nonzero part makes the longer version newer.
        assertTrue(CompareAppVersion.compareVersion("1.0", "1.0.1"));
        assertTrue(CompareAppVersion.compareVersion("1.9.9", "2.0"));
        assertFalse(CompareAppVersion.compareVersion("1.0.10", "1.0.9"));
        // A missing trailing part does not make a version older: 1.0 is not newer than 1.0.0.
        assertFalse(CompareAppVersion.compareVersion("1.0.0", "1.0"));
        assertFalse(CompareAppVersion.compareVersion("1.0.0", ""));
        assertFalse(CompareAppVersion.compareVersion("", "2.0.0"));
    }
}
