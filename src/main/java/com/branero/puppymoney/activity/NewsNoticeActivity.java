/*
 * Shows two pages in a ViewPager, NoticeFragment at index 0 and NewsFragment at index 1, under two
 * title texts and a marker view. Tapping a title recolours the titles and switches the page.
 * During a swipe the marker moves across half the screen width in step with the offset, and when a
 * page is selected the titles are recoloured and the marker snaps to that half.
 */
package com.branero.puppymoney.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.FragmentTabAdapter;
import com.branero.puppymoney.fragments.NewsFragment;
import com.branero.puppymoney.fragments.NoticeFragment;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;

@ViewInjector.ContentView(layoutId = R.layout.activity_news_notice)
public class NewsNoticeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @ViewInjector.BindView(viewId = R.id.tv_notice_left, onClick = true)
    private TextView tv_notice_left;
    @ViewInjector.BindView(viewId = R.id.tv_notice_right, onClick = true)
    private TextView tv_notice_right;
    @ViewInjector.BindView(viewId = R.id.view_notice_red_left)
    private View view_notice_red_left;
    @ViewInjector.BindView(viewId = R.id.vp_notice)
    private ViewPager vp_notice;

    private ArrayList<Fragment> list = new ArrayList<Fragment>();
    private FragmentTabAdapter adapter;

    /**
     * Used only to tell the first getX call from later ones; it is never reset.
     */
    private float lastX = 0;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this, "新闻公告");
    }

    @Override
    protected void init(DisplayMetrics dm) {
        tv_notice_left.setOnClickListener(this);
        tv_notice_right.setOnClickListener(this);

        vp_notice.addOnPageChangeListener(this);
        list.add(new NoticeFragment());
        list.add(new NewsFragment());

        adapter = new FragmentTabAdapter(getSupportFragmentManager(), list);
        vp_notice.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept.
        vp_notice.setOffscreenPageLimit(0);
        vp_notice.setCurrentItem(0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int API = Build.VERSION.SDK_INT;
        // setTranslationX exists only from API 11, so older devices never move the marker.
        if (API >= 11) {
            // A zero offset means the pager is at rest; onPageSelected places the marker in that
            // case.
            if (positionOffset != 0) {
                view_notice_red_left.setTranslationX(getX(position, positionOffset));
            }
        }
    }

    private float getX(int position, float offset) {
        // With a 1080 px screen the half width is 540, so position 0 at offset 0.5 gives 270 px,
        // once the first call is past.
        int width = (int) (DisplayUtils.getScreenWidth() / 2);
        float x = width * position;
        // lastX is set only here, on the first call.
        if (lastX == 0) {
            // first call only records the offset and returns it unchanged
            lastX = offset;
            x = offset;
        } else {
            x = x + width * offset;
        }
        return x;
    }

    @Override
    public void onPageSelected(int position) {
        // The marker goes to position times half the screen width, i.e. 0 for the left page and
        // half the width for the right one.
        if (position == 0) {
            resetView();
            int API = Build.VERSION.SDK_INT;
            if (API >= 11) {
                view_notice_red_left.setTranslationX(DisplayUtils.getScreenWidth() * position / 2);
            }
            tv_notice_left.setTextColor(getResources().getColor(R.color.bg_blue));
        } else if (position == 1) {
            resetView();
            int API = Build.VERSION.SDK_INT;
            if (API >= 11) {
                view_notice_red_left.setTranslationX(DisplayUtils.getScreenWidth() * position / 2);
            }
            tv_notice_right.setTextColor(getResources().getColor(R.color.bg_blue));
        }
    }

    private void resetView() {
        // Sets both titles to the normal colour before the caller highlights one.
        tv_notice_left.setTextColor(getResources().getColor(R.color.home_button_text));
        tv_notice_right.setTextColor(getResources().getColor(R.color.home_button_text));
    }

    @Override
    public void onClick(View v) {
        // Highlights the tapped title at once; setCurrentItem then also calls onPageSelected if
        // the page actually changes.
        if (v.getId() == R.id.tv_notice_left) {
            resetView();
            tv_notice_left.setTextColor(getResources().getColor(R.color.bg_blue));
            vp_notice.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_notice_right) {
            resetView();
            tv_notice_right.setTextColor(getResources().getColor(R.color.bg_blue));
            vp_notice.setCurrentItem(1);
        }
    }

}
