/*
 * Lists coupons in a dialog through YouHuiAdapter. When one is tapped, it passes that coupon and
 * its typename to the opening activity, then closes. The constructor wires only the close icon.
 * showDialog fills the list and shows the dialog, and does nothing for a null list. Only
 * BidDetailActivity and QmoneyLendActivity receive the pick; from any other context a tap just
 * closes the dialog.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.mode.bean.ReturnInfo;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;
import com.branero.puppymoney.view.activity.invest.QmoneyLendActivity;
import com.branero.puppymoney.view.adapter.YouHuiAdapter;

import java.util.List;

/**
 * 类说明：可用优惠券（加息券、返现券）列表dialog
 */
public class YouHuiDialog extends Dialog {
    /**
     * Kept so the adapter can be built and the opening activity's type can be checked on tap.
     */
    private Context context;
    private ListView lv_youhui;

    public YouHuiDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        setContentView(R.layout.dialog_youhui);
        lv_youhui = (ListView) findViewById(R.id.lv_youhui);
        ImageView iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouHuiDialog.this.dismiss();
            }
        });
    }

    /**
     * Each entry needs an end date, because YouHuiAdapter shows it without a null check.
     */
    public void showDialog(final List<ReturnInfo> list) {
        if (list != null) {
            // Each call installs a new adapter over the given list; an empty list still shows the
            // dialog, with no rows.
            lv_youhui.setAdapter(new YouHuiAdapter(context, list));
            // A tapped coupon is handed to the screen that opened the dialog, named by its type.
            lv_youhui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the adapter was given, so the tapped row and
                    // the handed-over coupon match.
                    if (context instanceof BidDetailActivity) {
                        ((BidDetailActivity) context).setYouhui(list.get(position), list.get(position).typename);
                    } else if (context instanceof QmoneyLendActivity) {
                        ((QmoneyLendActivity) context).setYouhui(list.get(position), list.get(position).typename);
                    }
                    // Closes after the hand-over, and also when the context is neither activity.
                    dismiss();
                }
            });
            YouHuiDialog.this.show();
        }
    }
}
