// Stand-in for the chart library (MPAndroidChart), which is not served here: only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;
import java.util.List;

public interface IPieDataSet {
    List<PieEntry> getEntries();
    List<Integer> getColors();
}
