/*
 * Builds a bottom sheet with a grid of share options, a title and a cancel button, set up through
 * chained setters before show. The grid stays empty until setOnItemClicked fills it from the txt
 * and icon arrays. Item taps and the cancel tap close the sheet before calling the caller's
 * listener. disDialog drops the Dialog, so a sheet closed through it cannot be shown again from
 * the same instance.
 */
package com.branero.puppymoney.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.ui.MyGridView;
import com.branero.puppymoney.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog{

    private Context context;
    private Dialog dialog;
    private MyGridView gv_share;
    private TextView tv_share_title;
    private TextView tv_share_cancel;
    /**
     * Icons match txt by position, so both arrays must keep the same length and order; the grid
     * reads icon[position] for each label.
     */
    private int[] icon = { R.mipmap.wechat_icon, R.mipmap.wxcircle_icon, R.mipmap.sina_icon,
            R.mipmap.qq_icon, R.mipmap.qqzone_icon, R.mipmap.copyurl_icon, R.mipmap.browser_icon, R.mipmap.refresh_icon };
    private String[] txt = { "微信", "朋友圈", "新浪", "QQ", "QQ空间", "复制链接", "浏览器打开", "刷新" };
    /**
     * Labels backing the grid, rebuilt on each setOnItemClicked call.
     */
    private List<String> listStr = new ArrayList<>();

    public ShareDialog(Context context){
        this.context = context;
        builder();
    }

    /**
     * 构造dialog
     */
    public ShareDialog builder(){
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share,null);

        gv_share = (MyGridView) view.findViewById(R.id.gv_share);
        tv_share_title = (TextView) view.findViewById(R.id.tv_share_title);
        tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);

        // 定义Dialog对象，并将style添加
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        // 将布局设置给Dialog对象
        dialog.setContentView(view);
        // Touching outside closes the sheet without going through disDialog, so the Dialog
        // reference is kept and show can open it again.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full screen width and half its height, e.g. 1920 / 2 = 960 pixels.
        window.setContentView(view,new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(),DisplayUtils.getScreenHeight() / 2));

        return this;
    }

    /**
     * 显示dialog
     */
    public ShareDialog show(){
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }

        return this;
    }

    /**
     * 设置标题
     */
    public ShareDialog setTitle(boolean visibility,String title){
        if(visibility){
            tv_share_title.setVisibility(View.VISIBLE);
        }else{
            tv_share_title.setVisibility(View.GONE);
        }
        // The text is set even when the title is hidden.
        tv_share_title.setText(title);

        return this;
    }

    /**
     * 设置取消按钮
     */
    public ShareDialog setCancelButton(boolean visibility,String text, final View.OnClickListener listener){
        if(visibility){
            tv_share_cancel.setVisibility(View.VISIBLE);
        }else{
            tv_share_cancel.setVisibility(View.GONE);
        }
        tv_share_cancel.setText(text);
        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before the caller's listener runs; with a null listener the tap only
                // closes the sheet.
                disDialog();
                if(listener != null){
                    listener.onClick(v);
                }
            }
        });

        return this;
    }

    /**
     * 设置点击每个item监听
     */
    public ShareDialog setOnItemClicked(final AdapterView.OnItemClickListener onItemClick){
        // Cleared first so repeated calls do not add the eight labels again.
        if(listStr.size() > 0){
            listStr.clear();
        }
        for(int i = 0;i < txt.length;i++){
            listStr.add(txt[i]);
        }
        BaseListAdapter gridviewAdapter = new BaseListAdapter(context, listStr, new ItemViewProvider() {
			@Override
            public View getView(LayoutInflater layoutInflater, int position, View convertView, ViewGroup parent) {
                // Recycled item views are reused; icon and label are set every time, so a reused
                // view shows its new position.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_share, null);
                }
                ImageView iv_menu_icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
                TextView tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);

                iv_menu_icon.setImageResource(icon[position]);
                tv_menu_name.setText(listStr.get(position));

                return convertView;
            }
        });
        gv_share.setAdapter(gridviewAdapter);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes before forwarding the tap; onItemClick must be non-null, since it is
                // called directly.
                disDialog();
                onItemClick.onItemClick(parent,view,position,id);
            }
        });

        return this;
    }

    /**
     * 销毁Dialog
     */
    public void disDialog(){
        // Acts only while the sheet is showing; nulling the Dialog afterwards makes later show
        // calls do nothing.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
}
