// Stands in for ImmersionBar's BarHide (com.gyf.barlibrary, not served).
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR
}
