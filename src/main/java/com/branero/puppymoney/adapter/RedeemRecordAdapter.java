/*
 * Binds each RedeemRecordInfo to an item_redeem row, showing its time, its status, the amount
 * moved out and the remaining amount.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.entity.RedeemRecordInfo;

import java.util.List;

@AdapterConfig(layouts = {R.layout.item_redeem})
public class RedeemRecordAdapter extends BindingAdapter {
    @BindView(viewId = R.id.tv_re_time)
    private TextView timeView;
    @BindView(viewId = R.id.tv_re_state)
    private TextView stateView;
    @BindView(viewId = R.id.tv_zhuanchu)
    private TextView transferView;
    @BindView(viewId = R.id.tv_shenyu)
    private TextView balanceView;

    public RedeemRecordAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initView(View convertView, int position) {
        RedeemRecordInfo redeemRecordInfo = (RedeemRecordInfo) list.get(position);
            // Status 0 shows pending review, 1 shows completed and -1 shows rejected, all in
            // Chinese; any other code leaves the state text as it was, which on a recycled row is
            // the previous record's status.
            if (redeemRecordInfo.getRstatus().equals("0")){
                stateView.setText("待审核");
            }else if (redeemRecordInfo.getRstatus().equals("1")){
                stateView.setText("已完成");
            }else if (redeemRecordInfo.getRstatus().equals("-1")){
                stateView.setText("驳回");
            }

        timeView.setText(redeemRecordInfo.getTime().getDateTime());
        // The amounts are concatenated exactly as returned, with no number formatting.
        transferView.setText("转出金额:" + redeemRecordInfo.getRedeedAmount() + "元");
        balanceView.setText("剩余金额:" + redeemRecordInfo.getAvaliableAmount() + "元");
    }
}
