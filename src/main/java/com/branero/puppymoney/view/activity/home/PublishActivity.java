/*
 * Shows a swipeable set of eight information-disclosure pages, each a RiskCheckFragment loaded
 * from a URL. Setting up the base view sets the title bar and sends a signed request. The response
 * handler copies each result item's appUrL into mList and only then builds the pages. setTabData
 * pairs title index i with mList.get(i), so it expects at least as many URLs as titles. After
 * that, the tab strip is styled and bound to the pager. No presenter is used.
 */
package com.branero.puppymoney.view.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.ui.PagerSlidTabStrip;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.TabStripPagerAdapter;
import com.branero.puppymoney.view.fragment.RiskCheckFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_publish)
public class PublishActivity extends BaseMvpActivity {


    @ViewInjector.BindView(viewId = R.id.tabs)
    private PagerSlidTabStrip tabs;
    @ViewInjector.BindView(viewId = R.id.pager)
    private ViewPager pager;

    private TabStripPagerAdapter pageAdapter;
    /**
     * Fragments in tab order; filled only by setTabData and handed to the adapter.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    /**
     * The number of titles (eight) sets the number of pages; nicons and licons are read in
     * parallel as each tab's normal and highlighted icon.
     */
    private final String[] titles = {"运营数据", "银行存管", "多重保障", "风险控制", "组织信息", "审计信息", "监管法规", "联系我们"};
    private final int[] nicons = {R.mipmap.publish_01, R.mipmap.publish_02, R.mipmap.publish_03, R.mipmap.publish_04,
            R.mipmap.publish_05, R.mipmap.publish_06, R.mipmap.publish_07, R.mipmap.publish_08};
    private final int[] licons = {R.mipmap.publish_1, R.mipmap.publish_2, R.mipmap.publish_3, R.mipmap.publish_4,
            R.mipmap.publish_5, R.mipmap.publish_6, R.mipmap.publish_7, R.mipmap.publish_8};
    private RiskCheckFragment riskCheckFragment;
    /**
     * Page URLs in response order; entry i becomes the "url" argument of page i.
     */
    private ArrayList<String> mList = new ArrayList<>();

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setupTopBar(this,"信息披露");
        // The request is asynchronous, so the pager stays empty until a successful response builds
        // the tabs.
        getData();
    }

    @Override
    protected void initView() {

    }

    private void setTabData(){
        for (int i=0;i<titles.length;i++){
            // The field is overwritten on each pass; the fragments themselves are kept in list.
            riskCheckFragment = new RiskCheckFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url",mList.get(i));
            riskCheckFragment.setArguments(bundle);
            list.add(riskCheckFragment);
        }
        pageAdapter = new TabStripPagerAdapter(getSupportFragmentManager(), list, this);
        pager.setAdapter(pageAdapter);
        // With eight pages, a limit of 7 on each side keeps every page alive once created, so
        // switching tabs does not rebuild fragments.
        pager.setOffscreenPageLimit(7);
        // Styling runs after the adapter is set, and its last step binds the strip to the pager.
        setTabsValue();
    }

    private void setTabsValue() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 2.5dp to pixels for this screen's density; for example, at density 2.0 this
        // gives 5 px after the int cast.
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        tabs.setIndicatorColorResource(R.color.bg_blue);
        tabs.setTextColor(getResources().getColor(R.color.home_button_text));
        // SP units also scale with the user's font-size setting, not only with density.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setUnderlineColorResource(R.color.transparent);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
        tabs.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, dm));
        tabs.setNormalIconRes(nicons);
        tabs.setLightIconRes(licons);
        tabs.setSelectedTextColor(getResources().getColor(R.color.bg_blue));
        tabs.setTabTexts(titles);
        tabs.setDividerColor(0);
        tabs.setIndicatorinFollower(true);
        tabs.setScrollOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm));
        tabs.setViewPager(pager);
    }

    @Override
    protected void onClicked(View view) {

    }

    /**
     * Gson target for one item of the "result" array; only appUrL is read.
     */
    class PublishInfo{
        @SerializedName("key")
        public String key;
        /**
         * The serialized name must match the response key exactly, including its "appUrL" casing.
         */
        @SerializedName("appUrL")
        public String appUrL;
        @SerializedName("remark")
        public String remark;
    }

    private void getData() {
            // Names and values are parallel arrays, giving OPT=10101 and keyType=banner_menu.
            SignedApiRequests.getInstance().sendSignedRequest(this,
                    new String[]{"OPT", "keyType"},
                    new String[]{"10101", "banner_menu"},
                    new JsonResponseCallback() {
                        @Override
                        public void getRespons(JSONObject bidBeanJSON, String msg, boolean success) {
                            // Exceptions from parsing or from building the tabs are caught and
                            // dropped, so the user sees no error and the pager stays empty.
                            try {
                                // On failure or a missing or null "result", nothing is built.
                                if (success && CommonUtils.hasNonNullKey(bidBeanJSON, "result")) {
                                    List<PublishInfo> list = JsonHelper.fromJsonArray(bidBeanJSON,PublishInfo.class,"result");
                                    for (int i=0;i<list.size();i++){
                                        mList.add(list.get(i).appUrL);
                                    }
                                    setTabData();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
            );
    }
}
