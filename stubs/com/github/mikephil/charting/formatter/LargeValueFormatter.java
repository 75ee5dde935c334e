/*
 * Stand-in for MPAndroidChart's large value formatter; the app makes one but never shows it.
 */
package com.github.mikephil.charting.formatter;

public class LargeValueFormatter {

    /**
     * The appendix is dropped here; MPAndroidChart adds it after formatted values.
     */
    public void setAppendix(String appendix) {
    }
}
