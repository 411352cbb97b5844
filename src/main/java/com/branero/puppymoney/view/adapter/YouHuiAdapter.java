/*
 * Binds each ReturnInfo into an item_youhui row. The value is shown in 元 when typename contains
 * "返现" and as a percentage otherwise, next to the formatted end date.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.mode.bean.ReturnInfo;

import java.util.List;

@AdapterConfig(layouts = R.layout.item_youhui)
public class YouHuiAdapter extends BindingAdapter {

    @BindView(viewId = R.id.tv_value)
    TextView tv_value;
    @BindView(viewId = R.id.tv_time)
    TextView tv_time;

    public YouHuiAdapter(Context context, List<ReturnInfo> list) {
        super(context, list);
    }

    @Override
    public void initView(View view, int position) {
        ReturnInfo info = (ReturnInfo) list.get(position);
        // The check is a substring match. For example, a value of 10 reads "10元" for a matching
        // type and "10%" for any other.
        if (info.typename.contains("返现"))
            tv_value.setText(info.value + "元");
        else
            tv_value.setText(info.value + "%");
        tv_time.setText(info.end_date.getStringTime());
    }

}
