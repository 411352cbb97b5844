/*
 * Lists bid booking records. Each row shows the start date, a period range chosen by the place
 * code, the amount, the rate, and a status label with an action button. The button's color,
 * enabled state and click action follow the status. Status 0 opens a dialog with the expected
 * review date, 1 opens the bid detail screen, and -2 shows the rejection reason. Other status
 * values leave the status and action views unchanged.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.entity.BidAboutDetails;
import com.branero.puppymoney.ui.MyDialog;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;

import java.util.List;

@AdapterConfig(layouts = R.layout.item_yuebiao)
public class BidScheduleAdapter extends BindingAdapter {

    @BindView(viewId = R.id.tv_time)
    private TextView timeText;
    @BindView(viewId = R.id.tv_qixian)
    private TextView periodText;
    @BindView(viewId = R.id.tv_ybje)
    private TextView amountText;
    @BindView(viewId = R.id.tv_ybll)
    private TextView aprText;
    @BindView(viewId = R.id.tv_status)
    private TextView statusText;


    @BindView(viewId = R.id.tv_ckyb, onClick = true)
    private TextView actionText;

    public BidScheduleAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initView(View convertView, int position) {
        final BidAboutDetails bid = (BidAboutDetails) list.get(position);

        timeText.setText("发起日期：" + bid.getTime().getSimpleTime());

        // Place 1 gives an upper bound only (max 30 shows "30天以下"), 2 a closed range ("10~30天(含)")
        // and 3 a lower bound ("10天以上"). Any other value leaves periodText as it was.
        if (bid.getPlace() == 1) {
            periodText.setText(bid.getMax_period() + "天以下");
        } else if (bid.getPlace() == 2) {
            periodText.setText(bid.getMin_period() + "~" + bid.getMax_period() + "天(含)");
        } else if (bid.getPlace() == 3) {
            periodText.setText(bid.getMin_period() + "天以上");
        }

        amountText.setText(MoneyUtils.formatWithUnits(bid.getAmount()));
        aprText.setText(bid.getApr() + "%");

        int status = bid.getStatus();
        // Status 0 shows a green label and a grey, disabled action button.
        if (status == 0) {
            statusText.setText("等待审核");
            statusText.setTextColor(Color.parseColor("#48C25C"));

            actionText.setTextColor(Color.parseColor("#888888"));
            actionText.setEnabled(false);
            // A listener is attached even though the button was just disabled; calling
            // setOnClickListener makes the view clickable but does not re-enable it.
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View yuebiaoJindu = mInflater.inflate(R.layout.yuebiao_jindu, null);
                    final MyDialog dialog = DialogUtils.showCustomDialog(context, yuebiaoJindu);
                    // The dialog's finish button closes only the dialog instance created on this
                    // click.
                    yuebiaoJindu.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView textView = (TextView) yuebiaoJindu.findViewById(R.id.time);
                    // Adds 86400000, one day in milliseconds, to the bid's time value, so the
                    // expected finish date is the day after the request date.
                    textView.setText("预计" + new DateTime(bid.getTime().getTime() + 86400000).toSimpleString() + "审核完毕");
                }
            });
        } else if (status == 1) {
            statusText.setText("审核通过");
            statusText.setTextColor(Color.parseColor("#1e93ff"));

            actionText.setTextColor(Color.parseColor("#555555"));
            actionText.setEnabled(true);
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bid id is turned into a String because the "bidId" extra is passed as a
                    // String.
                    context.startActivity(IntentUtil.newIntent(context, BidDetailActivity.class).putExtra("bidId", bid.getBid_id() + ""));
                }
            });
        } else if (status == -2) {
            statusText.setText("审核失败");
            statusText.setTextColor(Color.parseColor("#fa5f62"));

            actionText.setTextColor(Color.parseColor("#555555"));
            actionText.setEnabled(true);
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showSingleButtonDialog(context, bid.getReason());
                }
            });
        }
        // Disables only the row view itself; the action button keeps the enabled state set above.
        convertView.setEnabled(false);
    }
}
