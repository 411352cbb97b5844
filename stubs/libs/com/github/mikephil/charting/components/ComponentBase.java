// Stands in for MPAndroidChart's ComponentBase (com.github.PhilJay:MPAndroidChart 3.0, not
// served). The stand-in chart draws no description or legend, so these settings are not kept.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }

    public void setYOffset(float yOffset) {
    }
}
