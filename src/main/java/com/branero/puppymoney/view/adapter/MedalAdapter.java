/*
 * Shows a medal icon and name for each MedalInfo in item_medal rows, loading the icon into a
 * Fresco SimpleDraweeView.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.mode.bean.MedalInfo;

import java.util.List;

@AdapterConfig(layouts = R.layout.item_medal)
public class MedalAdapter extends BindingAdapter {

    @BindView(viewId = R.id.iv_img)
    SimpleDraweeView iv_img;

    @BindView(viewId = R.id.tv_name)
    TextView tv_name;

    public MedalAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initView(View convertView, int position) {
        MedalInfo medalInfo = (MedalInfo) list.get(position);
        // The icon path is appended to ApiConfig.baseUrl by plain concatenation, so any separating
        // slash must come from one of the two parts. Every list element must be a non-null
        // MedalInfo.
        iv_img.setImageURI(ApiConfig.baseUrl+medalInfo.getIcon());
        tv_name.setText(medalInfo.getName());
    }
}
