/*
 * Builds one line of text per rate tier in item_lilv rows from each LiLvBean's place, period
 * bounds and apr.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.mode.bean.LiLvBean;

import java.util.List;

/**
 * 年化利率，几个不同天数的利率
 */
@AdapterConfig(layouts = R.layout.item_lilv)
public class LiLvAdapter extends BindingAdapter {

    @BindView(viewId = R.id.tv_content)
    TextView tv_content;

    public LiLvAdapter(Context context, List<LiLvBean> list) {
        super(context, list);
    }

    @Override
    public void initView(View convertView, int position) {
        LiLvBean lilvinfo = (LiLvBean) list.get(position);
        // place picks the wording: 1 uses only max_period, 2 a closed range, 3 only min_period.
        // Any other value leaves the prefix empty, so only apr and % show. For example, place 2
        // with periods 30 and 90 and apr 8.5 gives 30天~90天(含), then a tab, then 往期年化率8.5%.
        String stt = "";
        if (lilvinfo.place == 1) {
            stt = lilvinfo.max_period +"天以下"+"\t"+"往期年化率";
        } else if (lilvinfo.place == 2) {
            stt = lilvinfo.min_period + "天" + "~" + lilvinfo.max_period + "天(含)" + "\t" + "往期年化率";
        } else if (lilvinfo.place == 3) {
            stt = lilvinfo.min_period + "天以上"+"\t"+"往期年化率"  ;
        }
        tv_content.setText(stt + lilvinfo.apr + "%");
    }
}
