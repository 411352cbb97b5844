// Stands in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart 3.0, not served).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
