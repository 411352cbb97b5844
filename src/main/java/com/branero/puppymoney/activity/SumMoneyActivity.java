/*
 * Shows a pie chart and two columns of figures that break a total into five amounts read from
 * UserInfo through getProfit, getCoupon, getReturnVolume, getExperienceGoldBy and
 * getSumGotSubsidy. init sums the five amounts, turns each into a percentage of that sum, styles
 * the chart and hands the percentages to setData, which builds one slice per positive share. The
 * centre column shows each share and the right column each raw amount, both formatted through the
 * DecimalFormat fields.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.branero.puppymoney.R;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @deprecated
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_sum_money)
@Deprecated
public class SumMoneyActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.chart1)
    private PieChart mChart;
    @ViewInjector.BindView(viewId = R.id.tv_center_1)
    private TextView tv_center_1;
    @ViewInjector.BindView(viewId = R.id.tv_center_2)
    private TextView tv_center_2;
    @ViewInjector.BindView(viewId = R.id.tv_center_3)
    private TextView tv_center_3;
    @ViewInjector.BindView(viewId = R.id.tv_center_4)
    private TextView tv_center_4;
    @ViewInjector.BindView(viewId = R.id.tv_center_5)
    private TextView tv_center_5;
    @ViewInjector.BindView(viewId = R.id.tv_right_1)
    private TextView tv_right_1;
    @ViewInjector.BindView(viewId = R.id.tv_right_2)
    private TextView tv_right_2;
    @ViewInjector.BindView(viewId = R.id.tv_right_3)
    private TextView tv_right_3;
    @ViewInjector.BindView(viewId = R.id.tv_right_4)
    private TextView tv_right_4;
    @ViewInjector.BindView(viewId = R.id.tv_right_5)
    private TextView tv_right_5;
    /**
     * df formats the raw amounts and the values fed to the chart; dfo formats only the percentage
     * texts in the centre column.
     */
    private DecimalFormat df = new DecimalFormat("");
    private DecimalFormat dfo = new DecimalFormat("");
    /**
     * The five amounts and their total, set once in init; sum is the denominator of every
     * percentage.
     */
    double sum, lixi, hongbao, fanxian, tiyan, butie;
    /**
     * One label per slice, in the same order as the nums array built in setData.
     */
    private String[] labels = {"", "", "", "", ""};

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this, "");
        mChart.setNoDataText("");
        mChart.invalidate();
    }

    @Override
    protected void init(DisplayMetrics metric) {
        setTAG("");
        lixi = UserInfo.getInfo().getProfit();
        hongbao = UserInfo.getInfo().getCoupon();
        butie = UserInfo.getInfo().getSumGotSubsidy();
        fanxian = UserInfo.getInfo().getReturnVolume();
        tiyan = UserInfo.getInfo().getExperienceGoldBy();
        // Each share below is amount / sum * 100, e.g. 30 out of a 120 total gives 25.
        sum = lixi + hongbao + butie + fanxian + tiyan;

        // Kept off because setData already receives percentages; otherwise the chart would rescale
        // the values itself.
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);

        mChart.setExtraOffsets(5f, 15f, 5f, 5f);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        // The centre of the ring shows the total grouped to two decimal places.
        mChart.setCenterText(CommonUtils.buildTwoPartSpan("", MoneyUtils.formatGrouped(sum, 2), "", "", "", 1.2f, 1.5f));

        mChart.setExtraOffsets(0f, 15f, 5f, 0.f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The transparent circle reaches 5 percent of the radius past the hole, drawing a thin
        // translucent ring along the inner edge of the slices.
        mChart.setHoleRadius(55f);
        mChart.setTransparentCircleRadius(60f);

        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // The legend stacks vertically at the top right, outside the chart area.
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setFormSize(8f);
        l.setYOffset(0f);

        l.setDrawInside(false);
        l.setEnabled(true);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        // Each percentage is formatted with df, parsed back to a double and narrowed to float, so
        // slice values carry df's rounding; the argument order must match setData's parameter
        // order.
        setData((float) Double.parseDouble(df.format(lixi / sum * 100)), (float) Double.parseDouble(df.format(hongbao / sum * 100)), (float) Double.parseDouble(df.format(fanxian / sum * 100)), (float) Double.parseDouble(df.format(tiyan / sum * 100)), (float) Double.parseDouble(df.format(butie / sum * 100)));
        // With a zero total the centre column prints the total itself instead of a ratio.
        if (sum == 0) {
            tv_center_1.setText(sum + "");
            tv_center_2.setText(sum + "");
            tv_center_3.setText(sum + "");
            tv_center_4.setText(sum + "");
            tv_center_5.setText(sum + "");
        } else {
            tv_center_1.setText(dfo.format(lixi / sum * 100) + "");
            tv_center_2.setText(dfo.format(hongbao / sum * 100) + "");
            tv_center_3.setText(dfo.format(fanxian / sum * 100) + "");
            tv_center_4.setText(dfo.format(tiyan / sum * 100) + "");
            tv_center_5.setText(dfo.format(butie / sum * 100) + "");
        }

        tv_right_1.setText(df.format(lixi));
        tv_right_2.setText(df.format(hongbao));
        tv_right_3.setText(df.format(fanxian));
        tv_right_4.setText(df.format(tiyan));
        tv_right_5.setText(df.format(butie));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Parameters are percentages in the order used by labels and the color array.
     */
    private void setData(float lixi, float hongbao, float fanxian, float tiyan, float butie) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        float[] nums = {lixi, hongbao, fanxian, tiyan, butie};
        // Non-positive shares get no slice, so the entry list can hold fewer than five items; i
        // stays below nums.length, so the modulo never wraps.
        for (int i = 0; i < nums.length; i++) {
            if (nums[i] > 0)
                entries.add(new PieEntry(nums[i % nums.length],
                        labels[i % labels.length]));
        }


        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(4f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        int[] titleColor = new int[]{ColorTemplate.rgb(""),
                ColorTemplate.rgb(""),
                ColorTemplate.rgb(""),
                ColorTemplate.rgb(""),
                ColorTemplate.rgb("")};
        // Uses the same positive test as the entry loop so the n-th color lands on the n-th slice,
        // e.g. with the second share at 0 the slices are amounts 1, 3, 4, 5 and the colors come
        // from indices 0, 2, 3, 4.
        for (int i = 0; i < titleColor.length; i++) {
            if (nums[i] > 0)
                colors.add(titleColor[i]);
        }
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);


        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // PercentFormatter appends a percent sign to each slice value, which is already a
        // percentage.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);

        mChart.setData(data);
        // Passing null clears any slice selected before the data changed.
        mChart.highlightValues((Highlight[]) null);
        mChart.invalidate();
    }
}
