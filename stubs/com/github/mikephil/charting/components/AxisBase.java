// Stand-in for the chart library (a renderer; not served): it keeps what it is given and draws nothing.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {

    public void setDrawGridLines(boolean enabled) {
    }

    public void setLabelCount(int count) {
    }

    public float getAxisMinimum() {
        return 0f;
    }
}
