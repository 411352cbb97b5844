/*
 * Binds growth record entries to item_grow_record rows, showing each record's description, signed
 * change amount and creation time formatted through DateTime.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.mode.bean.GrowRecord;
import com.branero.puppymoney.util.DateTime;

import java.util.List;

@AdapterConfig(layouts = R.layout.item_grow_record)
public class GrowthRecordAdapter extends BindingAdapter {

    @BindView(viewId = R.id.tv_grow_name)

    TextView tv_grow_name;

    @BindView(viewId = R.id.tv_grow_money)
    TextView tv_grow_money;

    @BindView(viewId = R.id.tv_grow_time)
    TextView tv_grow_time;

    public GrowthRecordAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initView(View convertView, int position) {
        GrowRecord growRecord= (GrowRecord) list.get(position);
        // A null record skips all three setters for that row.
        if (growRecord !=null){
           tv_grow_name.setText(growRecord.getDescription());
            // The sign comes from isIncrease, not from the amount itself. A change of 20 shows as
            // +20 in #fa5f62 when increasing and as -20 in #48c25c otherwise.
            if (growRecord.isIncrease()){
                tv_grow_money.setText("+"+growRecord.getChangeAmount());
                tv_grow_money.setTextColor(Color.parseColor("#fa5f62"));
            }else {
                tv_grow_money.setText("-"+growRecord.getChangeAmount());
                tv_grow_money.setTextColor(Color.parseColor("#48c25c"));
            }
            tv_grow_time.setText(new DateTime(growRecord.getCreateTime()).toHmsString());
        }
    }

}
