/*
 * Binds capital record beans to item_capital_record rows and shows repayment details in one detail
 * dialog. The constructor creates a single RecordDetailDialog and sizes its window. initView then
 * fills each row's summary, amount, formatted time and detail icon, and wires the icon's click to
 * that dialog. All rows share the same dialog instance, and each row passes in its own record's
 * repayment detail.
 */
package com.branero.puppymoney.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.mode.bean.CapitalRecordBean;
import com.branero.puppymoney.ui.RecordDetailDialog;
import com.branero.puppymoney.util.DateTime;

import java.util.List;

/**
 * 资金记录adapter
 *
 */
@AdapterConfig(layouts = R.layout.item_capital_record)
public class CapitailRecordAdapter extends BindingAdapter {

    @BindView(viewId = R.id.iv_detail)
    ImageView iv_detail;

    @BindView(viewId = R.id.tv_summary)
    TextView tv_summary;

    @BindView(viewId = R.id.tv_amount)
    TextView tv_amount;

    @BindView(viewId = R.id.tv_time)
    TextView tv_time;


    /**
     * Created once in the constructor and shared by all rows. It is not reassigned here, so the
     * null check in the click listener only guards a constructor failure path.
     */
    RecordDetailDialog dialog;

    public CapitailRecordAdapter(Context context, List list) {
        super(context, list);
        dialog = new RecordDetailDialog(context);
        //修改dialog 窗口
        Window window = dialog.getWindow();
        // The context must be an Activity, or this cast throws ClassCastException. The dialog
        // width becomes 80 percent of the default display width, truncated to int; a 1080 px
        // display, for example, gives 864.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.80);
        window.setAttributes(p);
    }

    @Override
    public void initView(View convertView, int position) {
        final CapitalRecordBean recordBean = (CapitalRecordBean) list.get(position);
        if (recordBean !=null){
            tv_summary.setText(recordBean.getSummary());
            tv_amount.setText(recordBean.getAmount());
            // Amounts whose text contains a plus sign get home_red and every other amount gets
            // bg_green, so getAmount must not return null here.
            if (recordBean.getAmount().contains("+")){
                tv_amount.setTextColor(context.getResources().getColor(R.color.home_red));
            }else {
                tv_amount.setTextColor(context.getResources().getColor(R.color.bg_green));
            }
            tv_time.setText(DateTime.toUnixTimeString2(recordBean.getTime()));
            // The icon is hidden when there is no repayment detail, so the listener set below can
            // only be reached on rows that have one.
            if (recordBean.getRepaymentDetail() !=null){
                iv_detail.setVisibility(View.VISIBLE);
            }else {
                iv_detail.setVisibility(View.GONE);
            }
            iv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog!=null){
                        dialog.showDialog(recordBean.getRepaymentDetail());
                    }
                }
            });
        }
    }

}
