// Stands in for MPAndroidChart's Highlight (com.github.PhilJay:MPAndroidChart 3.0, not served);
// the stand-in chart highlights nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
