/*
 * Extends the base tab strip so each tab shows an icon stacked above its title. Titles come from
 * the array given to setTabTexts and fall back to the adapter's page titles. The two icon arrays
 * are only read when the base strip restyles its tabs, so set them before setViewPager or follow
 * them with a call that restyles.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带图标的标签栏：每个标签上面是图标（选中时用亮图标）、下面是文字，文字由setTabTexts给出
 */
public class PagerSlidTabStrip extends PagerSlidingTabStrip {
    private int[] normalIconRes;
    private int[] lightIconRes;
    private String[] tabTexts;

    public PagerSlidTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 各标签未选中时的图标 */
    public void setNormalIconRes(int[] normalIconRes) {
        this.normalIconRes = normalIconRes;
    }

    /** 各标签选中时的图标 */
    public void setLightIconRes(int[] lightIconRes) {
        this.lightIconRes = lightIconRes;
    }

    /** 各标签的文字（须在setViewPager前设） */
    public void setTabTexts(String[] tabTexts) {
        this.tabTexts = tabTexts;
    }

    /** 指示条是否只有文字那么宽 */
    public void setIndicatorinFollower(boolean follow) {
        setIndicatorinFollowerTv(follow);
    }

    @Override
    protected CharSequence getTabTitle(int position) {
        // Positions past the end of the text array use the adapter's page title, so a shorter
        // array overrides only the first tabs.
        if (tabTexts != null && position < tabTexts.length) {
            return tabTexts[position];
        }
        return super.getTabTitle(position);
    }

    @Override
    protected LinearLayout createTab(CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        // The icon is added before the title, which is the reverse of the base layout. The base
        // strip sorts each tab's children by type, so it still finds one ImageView and one
        // TextView here.
        tab.addView(new ImageView(getContext()));
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setSingleLine();
        text.setGravity(Gravity.CENTER);
        tab.addView(text);
        return tab;
    }

    @Override
    protected void updateTab(int position, TextView text, ImageView icon, boolean selected) {
        // A selected tab takes its icon from lightIconRes and the others take theirs from
        // normalIconRes. A missing or short array leaves that ImageView unchanged. For example,
        // with three normal icons, an unselected fourth tab keeps an empty image.
        int[] icons = selected ? lightIconRes : normalIconRes;
        if (icons != null && position < icons.length) {
            icon.setImageResource(icons[position]);
        }
    }
}
