/*
 * Shows one repayment record's amounts in a dialog built from a fixed layout. The constructor
 * inflates the layout and looks up the text views once, and the close icon dismisses the dialog.
 * `showDialog` fills every field from a `RepaymentDetail` and then shows the dialog, so no
 * separate `show()` call is needed.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.mode.bean.RepaymentDetail;

/**
 * 类说明：详情dialog
 */
public class RecordDetailDialog extends Dialog {

    /**
     * Kept from the constructor but not read by any method shown here.
     */
    private Context context;
    private TextView tv_dealNo, tv_title, tv_receiveCorpus, tv_receiveInterest,
            tv_activityInterest, tv_rateRollInterest, tv_vipInterest;

    /**
     * Sets the content view before the `findViewById` lookups, because those lookups search the
     * layout set here.
     */
    public RecordDetailDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);

        this.context = context;
        setContentView(R.layout.dialog_record_detail);


        tv_dealNo = (TextView) findViewById(R.id.tv_dealNo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_receiveCorpus = (TextView) findViewById(R.id.tv_receiveCorpus);
        tv_receiveInterest = (TextView) findViewById(R.id.tv_receiveInterest);
        tv_activityInterest = (TextView) findViewById(R.id.tv_activityInterest);
        tv_rateRollInterest = (TextView) findViewById(R.id.tv_rateRollInterest);
        tv_vipInterest = (TextView) findViewById(R.id.tv_vipInterest);

        ImageView iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDetailDialog.this.dismiss();
            }
        });

    }

    /**
     * Does nothing when given null, so the dialog stays hidden. Otherwise it writes all seven
     * fields before calling `show()`, so the dialog never appears with stale text from a previous
     * record.
     */
    public void showDialog(RepaymentDetail repaymentDetail) {
        if (repaymentDetail != null) {

            // The empty-string concatenation turns the deal number into text whatever its type, so
            // `setText` gets a `String`.
            tv_dealNo.setText(repaymentDetail.getDealNo() + "");
            tv_title.setText(repaymentDetail.getTitle());
            // Each amount is followed by the "元" suffix, and a null amount shows as "0元" instead
            // of being left blank. For example, a null receive interest with a corpus of 100 shows
            // "100元" and "0元".
            if (repaymentDetail.getReceiveCorpus() != null)
                tv_receiveCorpus.setText(repaymentDetail.getReceiveCorpus() + "元");
            else tv_receiveCorpus.setText("0元");
            if (repaymentDetail.getReceiveInterest() != null)
                tv_receiveInterest.setText(repaymentDetail.getReceiveInterest() + "元");
            else tv_receiveInterest.setText("0元");
            if (repaymentDetail.getActivityInterest() != null)
                tv_activityInterest.setText(repaymentDetail.getActivityInterest() + "元");
            else tv_activityInterest.setText("0元");
            if (repaymentDetail.getRateRollInterest() != null)
                tv_rateRollInterest.setText(repaymentDetail.getRateRollInterest() + "元");
            else tv_rateRollInterest.setText("0元");
            if (repaymentDetail.getVipInterest() != null)
                tv_vipInterest.setText(repaymentDetail.getVipInterest() + "元");
            else tv_vipInterest.setText("0元");

            RecordDetailDialog.this.show();
        }
    }

}
