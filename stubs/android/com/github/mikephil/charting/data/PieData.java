// Stand-in for the chart library (MPAndroidChart), which is not served here: only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData {
    private final IPieDataSet dataSet;
    private float valueTextSize;
    private int valueTextColor;

    public PieData(IPieDataSet dataSet) { this.dataSet = dataSet; }
    public IPieDataSet getDataSet() { return dataSet; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setValueTextColor(int color) { valueTextColor = color; }
}
