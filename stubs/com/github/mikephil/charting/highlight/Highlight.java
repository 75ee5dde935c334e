/*
 * Stand-in for MPAndroidChart's highlight of a selected value.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
