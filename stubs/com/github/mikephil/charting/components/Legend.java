/*
 * Stand-in for MPAndroidChart's legend; the stand-in chart draws none, the app shows its own.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE
    }

    public void setEnabled(boolean enabled) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setPosition(LegendPosition position) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setXOffset(float offset) {
    }

    public void setYOffset(float offset) {
    }

    public void setForm(LegendForm form) {
    }

    public void setTextSize(float size) {
    }
}
