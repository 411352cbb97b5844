/*
 * Shows bank cards as selectable rows, each with a logo, name, masked number and the most that
 * card can withdraw this time. The annotated view fields are the views of the row being bound, and
 * initView fills them in. The selection is one position stored in the adapter. Tapping a row
 * stores that position and redraws the list. Each time the selected row is bound, its maximum is
 * sent through the callback, so setCallback must be called before the first bind.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.entity.BankCardInfo;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.MoneyUtils;

import java.util.List;

@Deprecated
@AdapterConfig(layouts = R.layout.item_recharge_bankcard)
public class BankCardAdapter extends BindingAdapter {

    @BindView(viewId = R.id.bank_logo)
    private ImageView bankLogo;
    @BindView(viewId = R.id.bank_name)
    private TextView bankName;
    @BindView(viewId = R.id.select)
    private ImageView selectIcon;
    @BindView(viewId = R.id.bank_number)
    private TextView bankNumber;
    @BindView(viewId = R.id.tv_tishi)
    private TextView withdrawTipText;


    /**
     * Starts at 0, so the first card is selected until the user taps another one.
     */
    private int selectedIndex = 0;

    /**
     * 回调
     */
    private ObjectResultCallback callback;
    /**
     * Both are decimal strings that calcMaxWithdraw parses with Double.valueOf, so they must be
     * set to numeric text before binding or parsing throws NumberFormatException.
     */
    public String extraLimit = "0";
    public String maxWithdraw = "0";

    public BankCardAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initView(View convertView, final int position) {
        BankCardInfo cardInfo = (BankCardInfo) list.get(position);
        withdrawTipText.setText("该卡本次最高可提现金额" + calcMaxWithdraw(cardInfo) + "元");

        bankLogo.setImageBitmap(BitmapUtil.getBankLogo(context, cardInfo.getBankId()));
        bankName.setText(cardInfo.getBank_name());
        // Keeps the first and last four characters; for example "6222021234567890" shows as
        // "6222**** ****7890". An account shorter than four characters makes substring throw.
        bankNumber.setText(cardInfo.getAccount().substring(0, 4) + "**** ****" + cardInfo.getAccount().substring(cardInfo.getAccount().length() - 4, cardInfo.getAccount().length()));


        if (position == selectedIndex) {
            selectIcon.setSelected(true);

            // 返回最大提现金额
            callback.onRetrun(calcMaxWithdraw(cardInfo));
        } else {
            selectIcon.setSelected(false);
        }

        // 设置选择监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the row was bound, so the click selects that row's
                // card.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 计算银行卡最大提现金额
     *
     * @param cardInfo 当前银行卡数据信息
     */
    private double calcMaxWithdraw(BankCardInfo cardInfo) {
        double maxW = Double.valueOf(maxWithdraw);
        double extra = Double.valueOf(extraLimit);
        double limit = Double.valueOf(cardInfo.getWithdrawLimit());
        // The card's own limit plus the shared extra is capped by the overall maximum, for example
        // maxWithdraw "5000", extraLimit "200", limit "1000" gives min(5000, 1200) = 1200.
        return MoneyUtils.roundToTwoDecimals(Math.min(maxW, extra + limit));
    }

    /**
     * 获取当前选中的银行卡
     *
     * @return 银行卡信息
     */
    public BankCardInfo getSelected() {
        // Throws on an empty list, because selectedIndex is 0 even with no cards.
        return (BankCardInfo) list.get(selectedIndex);
    }

    public void setCallback(ObjectResultCallback callback) {
        this.callback = callback;
    }
}
