// Stands in for MPAndroidChart's Easing (com.github.PhilJay:MPAndroidChart 3.0, not served).
package com.github.mikephil.charting.animation;

public class Easing {
    private Easing() {
    }

    public enum EasingOption {
        EaseInOutQuad
    }
}
