/*
 * Builds the rows of a bank list from maps whose itemTitle entry is either a plain section title
 * or a SupportBank. Whether a row's map is in the selected list decides both the layout and how
 * itemTitle is read, so pass the two lists to update as a matching pair. Each getView call
 * inflates a fresh row and finds its children through BankViewHolder.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.SupportBank;
import com.branero.puppymoney.util.ImageLoader2;

import java.util.List;
import java.util.Map;

public class BankAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    /**
     * Maps from items that count as title rows; contains uses Map equality, so any item map with
     * the same entries also counts as a title.
     */
    private List<Map<String, Object>> selected;
    private Context context;

    public BankAdapter(Context context, List<Map<String, Object>> items, List<Map<String, Object>> selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    public void update(List<Map<String, Object>> items, List<Map<String, Object>> selected) {
        super.notifyDataSetChanged();
        this.items = items;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View conV;
        // convertView is ignored, so each call inflates a new row: a title row uses item_textview
        // and a bank row uses item_quo_ta.
        if (selected.contains(items.get(position)))
            conV = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
        else
            conV = LayoutInflater.from(context).inflate(R.layout.item_quo_ta, null);
        BankViewHolder holder = new BankViewHolder(conV);

        if (items != null && !items.isEmpty()) {
            if (selected.contains(items.get(position))) {
                holder.title.setText((String) items.get(position).get("itemTitle"));
            } else {
                // A non-title row must store a SupportBank under itemTitle, or this cast throws
                // ClassCastException; the logo URL is baseUrl followed by the bank's image path.
                SupportBank bank = (SupportBank) items.get(position).get("itemTitle");
                ImageLoader2.with(context).load(ApiConfig.baseUrl + bank.getBank_Image()).placeholder(R.mipmap.default_touxiang).into(holder.logo);
                holder.bankName.setText(bank.getBank_name());
                holder.singleLine.setText(bank.getSingle_line());
                holder.dailyLimit.setText(bank.getDaily_limit());
            }

        }


        return conV;
    }

    /**
     * Looks up all five children; findViewById gives null for ids absent from the inflated layout,
     * and getView reads only the fields its chosen branch needs.
     */
    class BankViewHolder {
        TextView bankName, dailyLimit, singleLine, title;
        ImageView logo;

        public BankViewHolder(View convent) {
            bankName = (TextView) convent.findViewById(R.id.tv_bank_name);
            dailyLimit = (TextView) convent.findViewById(R.id.tv_day);
            singleLine = (TextView) convent.findViewById(R.id.tv_single);
            title = (TextView) convent.findViewById(R.id.tv_bank_title);
            logo = (ImageView) convent.findViewById(R.id.bank_logo);
        }
    }
}
