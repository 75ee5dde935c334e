/*
 * Stand-in for MPAndroidChart's pie data: one data set.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float size) {
        dataSet.setValueTextSize(size);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        dataSet.setValueFormatter(formatter);
    }

    public void setValueTextColor(int color) {
        dataSet.setValueTextColor(color);
    }
}
