// Stand-in for the chart library (a renderer; not served): it keeps what it is given and draws nothing.
package com.github.mikephil.charting.components;

public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }
}
