// Stand-in for the chart library (MPAndroidChart), which is not served here: only the members the app calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase { }
