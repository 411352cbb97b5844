/*
 * Lists bank cards with a logo, name, masked number and a tip line giving the per-transaction and
 * daily limits. The adapter keeps one selected position; a tap changes it and redraws the list,
 * and getSelected reads it. setList replaces the data and sends the selection back to the first
 * card.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.entity.NewBankCardInfo;
import com.branero.puppymoney.util.BitmapUtil;

import java.util.List;

@Deprecated
@AdapterConfig(layouts = R.layout.item_recharge_bankcard)
public class NewBankCardAdapter extends BindingAdapter {

    @BindView(viewId = R.id.tv_tishi)
    private TextView tipText;
    @BindView(viewId = R.id.select)
    private ImageView selectIcon;
    @BindView(viewId = R.id.bank_logo)
    private ImageView bankLogo;
    @BindView(viewId = R.id.bank_name)
    private TextView bankName;
    @BindView(viewId = R.id.bank_number)
    private TextView bankNumber;

    /**
     * Defaults to the first card, which stays selected until a tap or setList changes it.
     */
    private int selectedIndex = 0;

    public NewBankCardAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initView(View convertView, final int position) {
        NewBankCardInfo cardInfo = (NewBankCardInfo) list.get(position);
        bankLogo.setImageBitmap(BitmapUtil.getBankLogo(context, cardInfo.getBankId()));
        bankName.setText(cardInfo.getBank_name());
        // Shows only the first and last four characters, for example "6222**** ****7890"; an
        // account shorter than four characters makes substring throw.
        bankNumber.setText(cardInfo.getAccount().substring(0, 4) + "**** ****" + cardInfo.getAccount().substring(cardInfo.getAccount().length() - 4, cardInfo.getAccount().length()));
        // For a single limit of 5000 and a daily limit of 50000, this reads "*单笔:5000元，
        // 每日:50000元".
        tipText.setText("*单笔:" + cardInfo.getSingle_line() + "元， 每日:" + cardInfo.getDaily_limit() + "元");

        if (position == selectedIndex) {
            selectIcon.setSelected(true);
        } else {
            selectIcon.setSelected(false);
        }

        // 设置选择监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing every row after the change moves the check mark to the tapped card.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Does not notify the adapter itself, so the caller must refresh the list after calling it.
     */
    @Override
    public void setList(List list) {
        // selectedIndex is reset here, so a shorter new list cannot leave it pointing past the
        // end.
        this.list = list;
        selectedIndex = 0;
    }

    /**
     * 获取当前选中的银行卡
     *
     * @return 银行卡信息
     */
    public NewBankCardInfo getSelected() {
        // Throws on an empty list, because selectedIndex is 0 even with no cards.
        return (NewBankCardInfo) list.get(selectedIndex);
    }
}
