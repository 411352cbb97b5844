/*
 * Binds each CardInfo in the list to one item_card row, showing its name and address through the
 * two injected TextViews; every element must be a CardInfo, or the cast in initView throws.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.entity.CardInfo;

import java.util.List;

@AdapterConfig(layouts = {R.layout.item_card})
public class CardAdapter extends BindingAdapter{
    @BindView(viewId = R.id.tv_name)
    TextView nameView;
    @BindView(viewId = R.id.tv_adr)
    TextView addrView;

    public CardAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initView(View convertView, int position) {
        CardInfo info = (CardInfo) list.get(position);
        nameView.setText(info.getlName());
        addrView.setText(info.getAddr());
    }


}
