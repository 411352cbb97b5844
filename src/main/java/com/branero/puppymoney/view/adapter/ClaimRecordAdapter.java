/*
 * Shows a mixed list where some rows are plain section titles and the rest are completed debt
 * transfers. Every row in list is a map whose itemTitle entry is a String for title rows and a
 * ClaimRecordActivity.DebtList for claim rows. tList marks which rows are titles. getView uses
 * that membership to pick both the layout and the binding branch. Each claim row's rule text opens
 * the transfer agreement page in BannerWebViewActivity for its debtId.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.view.activity.record.ClaimRecordActivity;

import java.util.List;
import java.util.Map;

public class ClaimRecordAdapter extends BaseAdapter {
    private List<Map<String,Object>> list;
    /**
     * Subset of list holding the title rows. It is tested with contains, so map equality decides
     * the row type. It must be non-null whenever getView runs.
     */
    private List<Map<String,Object>> tList;
    private Context context;

    public ClaimRecordAdapter(Context context, List<Map<String, Object>> list,List<Map<String,Object>> tList) {
        this.context = context;
        this.list = list;
        this.tList = tList;
    }
    /**
     * Replaces both lists together so that the title membership matches the new rows, then
     * requests a redraw.
     */
    public void notifyDataSetChanged(List<Map<String, Object>> list,  List<Map<String,Object>> tList) {
        super.notifyDataSetChanged();
        this.list = list;
        this.tList = tList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A new view is inflated on every call: title rows use item_textview and claim rows use
        // item_claim_record.
        if(tList.contains(list.get(position))){
            view = LayoutInflater.from(context).inflate(R.layout.item_textview,null);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.item_claim_record,null);
        }
        // All five ids are looked up in whichever layout was inflated. findViewById returns null
        // for ids that layout lacks, so each branch below touches only its own layout's views.
        ViewHolder holder = new ViewHolder(view);
        if(list != null && !list.isEmpty()){
            if(tList.contains(list.get(position))){
                holder.tv_bank_title.setGravity(Gravity.CENTER);
                holder.tv_bank_title.setTextColor(ContextCompat.getColor(context,R.color.home_text));
                holder.tv_bank_title.setText((String) list.get(position).get("itemTitle"));
            }else {
                final ClaimRecordActivity.DebtList deList = (ClaimRecordActivity.DebtList) list.get(position).get("itemTitle");
                holder.tv_cla_title.setText(deList.title);
                holder.tv_cla_time.setText("完成日期: "+deList.finishDate);
                // The amount gets a leading minus sign; an amount of 500, for example, displays as
                // -500.
                holder.tv_cla_money.setText("-"+deList.amount);
                holder.tv_cla_rule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the page titled 债权转让协议 (debt transfer agreement) with a path that
                        // ends in this row's debtId.
                        context.startActivity(IntentUtil.newIntent(context, BannerWebViewActivity.class)
                                .putExtra("title", "债权转让协议")
                                .putExtra("path", "https://m.lending-app.example/#saving/transfer~debtId="+deList.debtId));
                    }
                });
            }
        }
        return view;
    }

    class ViewHolder{
        TextView tv_bank_title,
                tv_cla_title,
                tv_cla_time,
                tv_cla_money,
                tv_cla_rule;

        public ViewHolder(View view) {
            tv_bank_title = (TextView) view.findViewById(R.id.tv_bank_title);
            tv_cla_title = (TextView) view.findViewById(R.id.tv_cla_title);
            tv_cla_time = (TextView) view.findViewById(R.id.tv_cla_time);
            tv_cla_money = (TextView) view.findViewById(R.id.tv_cla_money);
            tv_cla_rule = (TextView) view.findViewById(R.id.tv_cla_rule);
        }
    }
}
