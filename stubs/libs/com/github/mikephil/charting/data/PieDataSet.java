// Stands in for MPAndroidChart's PieDataSet (com.github.PhilJay:MPAndroidChart 3.0, not served):
// the slices with their colours and value text. Slice spacing, selection shift and value lines
// are not drawn by the stand-in chart.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the colour list, so later edits to the caller's list don't show, and drops the label,
 * unlike MPAndroidChart; with an empty colour list getColor gives gray where the library's modulo
 * by zero throws.
 */
public class PieDataSet {
    private final List<PieEntry> entries;
    private final List<Integer> colors = new ArrayList<>();
    private IValueFormatter valueFormatter;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;

    public enum ValuePosition {
        INSIDE_SLICE
    }

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        colors.add(Color.rgb(140, 234, 255));
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setSliceSpace(float spaceDp) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public void setValueLinePart1OffsetPercentage(float valueLinePart1OffsetPercentage) {
    }

    public void setValueLinePart1Length(float valueLinePart1Length) {
    }

    public void setValueLinePart2Length(float valueLinePart2Length) {
    }

    public void setYValuePosition(ValuePosition yValuePosition) {
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
