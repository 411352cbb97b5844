/*
 * Lists tickets from SelectTicketActivity.Info. Each row shows the value followed by a smaller
 * percent sign, when the ticket takes effect, how many days it applies, and a check icon on the
 * selected row. Tapping a row stores its position and redraws the list; getSelected returns the
 * Info at that position.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.SelectTicketActivity;
import com.branero.puppymoney.util.MoneyUtils;

import java.util.List;

@AdapterConfig(layouts = R.layout.item_select_ticket)
public class SelectTicketAdapter extends BindingAdapter {

    /**
     * Starts at 0, so the first ticket is checked until the user taps another one.
     */
    private int selectedIndex = 0;

    @BindView(viewId = R.id.tv_use_num)
    private TextView valueText;
    @BindView(viewId = R.id.tv_use_time)
    private TextView timeText;
    @BindView(viewId = R.id.tv_use_jixi)
    private TextView lockDaysText;
    @BindView(viewId = R.id.tv_use_day)
    private TextView incrDaysText;
    @BindView(viewId = R.id.ib_check)
    private ImageView checkIcon;

    public SelectTicketAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * 获取当前选择的券
     *
     * @return object
     */
    public SelectTicketActivity.Info getSelected() {
        // Throws on an empty list, because selectedIndex is 0 even with no tickets.
        return (SelectTicketActivity.Info) list.get(selectedIndex);
    }

    @Override
    public void initView(View convertView, final int position) {
        final SelectTicketActivity.Info info = (SelectTicketActivity.Info) list.get(position);
        lockDaysText.setText("锁定期后第" + info.lockDays + "天可生效");
        incrDaysText.setText("加息" + info.incrDays + "天");

        if (selectedIndex == position) {
            checkIcon.setSelected(true);
        } else {
            checkIcon.setSelected(false);
        }

        // The value and the "%" are built as separate pieces so each gets its own size.
        // getDimension returns pixels, and the int cast drops the fraction.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(MoneyUtils.absoluteSizeText(info.value, (int) (context.getResources().getDimension(R.dimen.dp30))));
        ssb.append(MoneyUtils.absoluteSizeText("%", (int) (context.getResources().getDimension(R.dimen.dp20))));
        valueText.setText(ssb);


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full redraw is needed so the previously checked row clears its icon.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }
}
