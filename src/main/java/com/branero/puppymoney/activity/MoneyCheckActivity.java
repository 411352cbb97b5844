/*
 * Shows a list of statement rows and a year/month picker under a fixed title. Tapping the picker
 * turns the arrow up and opens SelectTimeDialog. The dialog's callback writes the chosen year and
 * month into the two text views and turns the arrow back, so each open is paired with one return
 * rotation.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.ui.SelectTimeDialog;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MoneyCheckActivity
 * @Description 我的理财月账单
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_money_check)
public class MoneyCheckActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.listview)
    private ListView listview;

    /**
     * Bound with onClick set, this is the view handled by the rl_select_time case in onClick.
     */
    @ViewInjector.BindView(viewId = R.id.rl_select_time, onClick = true)
    private RelativeLayout rl_select_time;

    @ViewInjector.BindView(viewId = R.id.txt_1)
    TextView year;
    @ViewInjector.BindView(viewId = R.id.txt_2)
    TextView month;
    @ViewInjector.BindView(viewId = R.id.iv_jiantou)
    ImageView jiantou;

    @Override
    protected void init(DisplayMetrics dm) {

        TitleBarHelper.setTitle(MoneyCheckActivity.this, "理财月账单");


        // The five empty strings only give the adapter a row count; getView reads neither the item
        // nor the position.
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < 5; i++) {
            list.add("");
        }

        listview.setAdapter(new BaseListAdapter<String>(
                MoneyCheckActivity.this,
                list,
                new ItemViewProvider() {

                    @Override
                    public View getView(LayoutInflater inflater, int position,
                                        View convertView, ViewGroup parent) {
                        // A row is inflated only when no recycled view is offered, so the ListView
                        // reuses rows as they scroll.
                        if (convertView == null)
                            convertView = inflater.inflate(
                                    R.layout.item_trading_record,
                                    null);

                        return convertView;
                    }
                }
        ));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_time:
                //箭头向上提升一个角度
                RotateAnimation animationUp = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // The pivot is the arrow's centre; fillAfter keeps the arrow turned 180 degrees
                // until the dialog reports back.
                animationUp.setDuration(500);
                animationUp.setFillAfter(true);
                jiantou.startAnimation(animationUp);
                new SelectTimeDialog(this)
                        .builder()
                        .setOnSelectTime(new ObjectResultCallback() {
                            @Override
                            public void onRetrun(Object obj) {

                                // A non-null result is a String array whose index 0 is the year
                                // text and index 1 the month text; on null both labels stay
                                // unchanged.
                                if(obj!=null) {
                                    String[] timeStr = (String[]) obj;
                                    Log.i("time", timeStr[0] + timeStr[1]);
                                    year.setText(timeStr[0]);
                                    month.setText(timeStr[1]);
                                }

                                //箭头转回原来的方向
                                RotateAnimation animationDown = new RotateAnimation(180, 360,
                                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                // The arrow turns from 180 back to 360 whether or not a time was
                                // chosen; clearAnimation first drops the held up-rotation so the
                                // new one starts cleanly.
                                animationDown.setDuration(500);
                                animationDown.setFillAfter(true);
                                jiantou.clearAnimation();
                                jiantou.startAnimation(animationDown);
                            }
                        })
                        .show();
                break;
        }
    }

}
