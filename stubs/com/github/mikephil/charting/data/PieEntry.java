/*
 * Stand-in for MPAndroidChart's pie slice value.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    /**
     * The data argument is dropped here; MPAndroidChart keeps it for getData().
     */
    public PieEntry(float value, Object data) {
        super(value);
    }
}
