// Stands in for MPAndroidChart's IValueFormatter (com.github.PhilJay:MPAndroidChart 3.0, not
// served), reduced to the value: the stand-in chart passes no entry or view port.
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {
    String getFormattedValue(float value);
}
