// Stand-in for the chart library (MPAndroidChart), which is not served here: only the members the app calls.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private final String label;

    public PieEntry(float value, String label) { this.value = value; this.label = label; }
    public float getValue() { return value; }
    public String getLabel() { return label; }
}
