// Stands in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart 3.0, not served). The
// stand-in chart draws no legend, so its settings are not kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendHorizontalAlignment {
        RIGHT
    }

    public enum LegendOrientation {
        VERTICAL
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setFormSize(float size) {
    }

    public void setDrawInside(boolean value) {
    }
}
