/*
 * Shows short text in a PopupWindow dropped below an anchor view: either text passed in, or a rate
 * breakdown built from up to three percentages. The constructor inflates the layout and creates
 * the popup once. Each showWindow call sets the text and shows that same popup again at fixed
 * offsets.
 */
package com.branero.puppymoney.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.MoneyUtils;

public class NoticeToast {

    private Context context;
    private TextView tv_notice_text;
    private PopupWindow popupWindow;

    public NoticeToast(Context context){
        this.context = context;
        setWindow();
    }

    public NoticeToast setWindow(){
        View view = LayoutInflater.from(context).inflate(R.layout.toast_notice,null);
        tv_notice_text = (TextView) view.findViewById(R.id.tv_notice_text);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background set, so a touch outside the popup
        // closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        return this;
    }

    public NoticeToast showWindow(View contentView,String text){
        tv_notice_text.setText(text);

        // getWidth gives the width from the last layout, not from the text just set. Before the
        // popup has ever been shown it is 0, so the fixed dp82 shift is used instead of centring
        // on the text.
        int offset = -tv_notice_text.getWidth() / 2;
        if(offset != 0){
            // The negative dp65 vertical offset lifts the popup up over the anchor instead of
            // below its bottom edge.
            popupWindow.showAsDropDown(contentView, offset, -(int)context.getResources().getDimension(R.dimen.dp65));
        }else{
            popupWindow.showAsDropDown(contentView, -(int)context.getResources().getDimension(R.dimen.dp82), -(int)context.getResources().getDimension(R.dimen.dp65));
        }

        return this;
    }

    /**
     * method picks the first label: 1 and 3 share one and 2 has its own, and 3 also swaps the
     * second label; any other value leaves the first label empty.
     */
    public NoticeToast showWindow(View contentView,int method,double act,double upr,double pre){
        String actStr = "";
        String uprStr = "活动加息: ";
        StringBuilder builder = new StringBuilder();

        if(method == 1){
            actStr = "往期基础: ";
        }else if(method == 2){
            actStr = "参考年化: ";
        }else if(method == 3){
            actStr = "往期基础: ";
            uprStr = "额外加息: ";
        }
        // Only positive rates are added, and every later line starts with a newline, so if act is
        // 0 and upr is 1.5, the text begins with an empty line before the upr line.
        if(act > 0){
            builder.append(actStr).append(MoneyUtils.formatTwoDecimals(act) + "%");
        }
        if(upr > 0){
            builder.append("\n" + uprStr).append(MoneyUtils.formatTwoDecimals(upr) + "%");
        }
        if(pre > 0){
            builder.append("\n" + "特权加息: ").append(MoneyUtils.formatTwoDecimals(pre) + "%");
        }
        tv_notice_text.setText(builder.toString());
        popupWindow.showAsDropDown(contentView, -(int)context.getResources().getDimension(R.dimen.dp20), -(int)context.getResources().getDimension(R.dimen.dp107));

        return this;
    }
}
