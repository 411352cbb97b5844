/*
 * Shows a bottom-anchored dialog with a server name and an end time passed to the constructor. Its
 * cancel icon closes it, and its text link opens BannerWebViewActivity with a fixed title and id.
 */
package com.branero.puppymoney.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.util.IntentUtil;

public class ProblemDialog extends Dialog{

    public ProblemDialog(@NonNull Context context, String serverName, String endTime) {
        super(context, R.style.ActionSheetDialogStyle);
        initView(context,serverName,endTime);
    }

    private void initView(final Context context, String serverName, String endTime) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_problem,null);

        TextView tv_endtime = (TextView) layout.findViewById(R.id.tv_end_time);
        TextView tv_problem = (TextView) layout.findViewById(R.id.tv_dialog_problem);
        TextView tv_end_server = (TextView) layout.findViewById(R.id.tv_end_server);
        tv_end_server.setText(serverName);
        tv_endtime.setText(endTime);
        ImageView iv_cancel = (ImageView) layout.findViewById(R.id.iv_cancel);

        Window window = getWindow();
        // Gravity BOTTOM pins the window to the screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        // Fills the screen width and two thirds of its height, e.g. 1920 * 2 / 3 = 1280 pixels
        // tall.
        window.setContentView(layout,new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(),DisplayUtils.getScreenHeight() * 2 /3));
        iv_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();
            }
        });

        tv_problem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The dialog is not dismissed here, so it is still open behind the launched page.
                context.startActivity(IntentUtil.newIntent(context,BannerWebViewActivity.class).putExtra("title","风险提示").putExtra("id","3937"));
            }
        });
    }
}
