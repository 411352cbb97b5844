/*
 * Builds the first-run guide: five full-screen image pages in a ViewPager, where only a tap on the
 * last image ends the guide. That tap records that the guide was seen and stores the installed
 * version code, which SplashMiniActivity compares on later starts. It then goes to
 * LeadPageActivity when no username is saved, or to MainActivity otherwise.
 */
package com.branero.puppymoney.view.activity.splash;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.activity.BaseActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_guide)
public class GuideActivity extends BaseActivity {


    @ViewInjector.BindView(viewId = R.id.viewpager)
    private ViewPager vp;
    private int[] pics = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4, R.mipmap.guide_5};
    private List<View> views = new ArrayList<View>();
    private ListPagerAdapter<View> vpAdapter;
    private int code;


    @Override
    protected void baseInit() {
        code = DeviceInfo.getInstance(this).getVersionCode();
        ImageView imgView;
        // -1 is MATCH_PARENT for both width and height; this one params object is shared by every
        // image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        // With five pages and a limit of 5, every page stays attached once it is built.
        vp.setOffscreenPageLimit(5);
        for (int i = 0; i < pics.length; i++) {
            imgView = new ImageView(this);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setLayoutParams(params);
            // Each image resource also serves as its own placeholder while it loads.
            ImageLoader2.with(this).load(pics[i]).placeholder(pics[i]).into(imgView);
            if (i == pics.length - 1) {
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPrefs.getInstance(GuideActivity.this).setOneStart(false);
                        // Once the stored code equals the installed one, the splash's test
                        // (installed greater than stored) is false, so the guide is skipped until
                        // the version code rises.
                        AppPrefs.getInstance(GuideActivity.this).setVerCode(code);
                        if (CommonUtils.isEmpty(AppPrefs.getInstance(GuideActivity.this).getUsername(GuideActivity.this)))
                            startActivity(IntentUtil.newIntent(GuideActivity.this, LeadPageActivity.class));
                        else
                            startActivity(IntentUtil.newIntent(GuideActivity.this, MainActivity.class));
                        finish();
                        // 0 means no enter animation for the next screen, while the guide fades
                        // out.
                        overridePendingTransition(0, R.anim.alpha_out);
                    }
                });
            }
            views.add(imgView);
        }
        vpAdapter = new ListPagerAdapter<View>(this, views);
        vp.setAdapter(vpAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init(DisplayMetrics dm) {
    }


}
