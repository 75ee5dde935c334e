/*
 * Stand-in for MPAndroidChart's percent label: one decimal and a percent sign.
 */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
