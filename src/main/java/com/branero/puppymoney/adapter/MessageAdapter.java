/*
 * Shows message rows, each from a map that holds a MsgInfo under content and a selection state
 * under flag. Rows reuse a MessageViewHolder kept in the row tag. Every bind sets the checkbox's
 * visibility from MyMessageActivity.isEdit and its checked state from flag. Checkbox clicks go
 * through onItemClick to the registered OnAdapterClickListener, which receives the checkbox, its
 * id and the row position.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.MyMessageActivity;
import com.branero.puppymoney.entity.MsgInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 消息adapter
 */
public class MessageAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> data;
    private LayoutInflater inflater = null;
    private Context context;

    public MessageAdapter(Context context, List<HashMap<String, Object>> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Optional; when no listener is set, checkbox clicks are ignored.
     */
    public OnAdapterClickListener listener;

    public void setListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<HashMap<String, Object>> data) {
        super.notifyDataSetChanged();
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnAdapterClickListener {
        /**
         * Called with the clicked checkbox, its view id as i and the row position as j.
         */
        void onAdpterClick(View v, int i, int j);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.item_message, null);

            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);

            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);

            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);

            viewHolder.checkBox  = (CheckBox) convertView.findViewById(R.id.item_cb);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }
        if (data != null && !data.isEmpty()) {
            // Every map must hold a MsgInfo under content and a non-null flag, or this cast or the
            // equals call below throws.
            MsgInfo messageInfo = (MsgInfo) data.get(position).get("content");
            viewHolder.title.setText(messageInfo.getTitle());
            viewHolder.time.setText(messageInfo.getTime().getDateTime());
            viewHolder.content.setText(messageInfo.getContent());
            // The edit flag is static and read only here, so a change shows on screen only once
            // rows are bound again, for example after notifyDataSetChanged.
            if(MyMessageActivity.isEdit){
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }else{
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // The box is checked only when flag equals the String "true"; a Boolean true would not
            // match. A click toggles the box on screen, but the listener must update flag, or the
            // next bind restores the old state.
            if(data.get(position).get("flag").equals("true")){
                viewHolder.checkBox.setChecked(true);
            }else{
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.checkBox.setTag(viewHolder);
            // A fresh listener on every bind captures the current position, so a recycled row
            // reports the row it now shows.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(viewHolder.checkBox, v, position);
                }
            });
        }
        return convertView;
    }

    /**
     * 施加监听
     */
    public void onItemClick(View parent, View view, int position) {
        if (listener == null) {
            return;
        }
        //注意：当数据源不固定时，如listview上移除了headerView，要使用数据的真实position
        if (listener != null) {
            int viewId = view.getId();
            listener.onAdpterClick(parent, viewId, position);
        }
    }

    public static class MessageViewHolder {
        public TextView title, time, content;
        public CheckBox checkBox;
    }
}
