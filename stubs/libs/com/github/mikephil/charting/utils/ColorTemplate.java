// Stands in for MPAndroidChart's ColorTemplate (com.github.PhilJay:MPAndroidChart 3.0, not served).
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    private ColorTemplate() {
    }

    /**
     * An opaque colour from a hex string such as "#2ecc71".
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return color | 0xFF000000;
    }
}
