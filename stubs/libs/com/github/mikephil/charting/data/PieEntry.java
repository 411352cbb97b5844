// Stands in for MPAndroidChart's PieEntry (com.github.PhilJay:MPAndroidChart 3.0, not served):
// one slice's value; the stand-in chart draws no labels, so the label is not kept.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;

    public PieEntry(float value, String label) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
