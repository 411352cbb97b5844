/*
 * Bottom dialog listing term and rate choices for a BidActivity. showDialog stores the list,
 * builds a new LiLvAdapter over it and shows the dialog. Tapping a row closes the dialog and
 * passes the tapped LiLvBean to the activity; cancel only closes it.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.mode.bean.LiLvBean;
import com.branero.puppymoney.view.activity.invest.BidActivity;
import com.branero.puppymoney.view.adapter.LiLvAdapter;

import java.util.List;

/**
 * 类说明：选择期限及往期年化率的底部dialog，选中后交给BidActivity.setLiLvText
 */
public class LiLvDialog extends Dialog {
    private BidActivity activity;
    private ListView lv_lilv;
    private List<LiLvBean> list;

    /**
     * Takes a BidActivity rather than any context because the selection goes to its setLiLvText.
     */
    public LiLvDialog(@NonNull BidActivity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
        setContentView(R.layout.dialog_lilv);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height, anchored to the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        lv_lilv = (ListView) findViewById(R.id.lv_lilv);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lv_lilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Uses the list stored by the last showDialog; position indexes it directly, so
                // the adapter must show items in list order.
                LiLvDialog.this.activity.setLiLvText(list.get(position));
            }
        });
    }

    /**
     * The list is read again on each show, so BidActivity may pass the same list after refilling it.
     */
    public void showDialog(List<LiLvBean> list) {
        this.list = list;
        lv_lilv.setAdapter(new LiLvAdapter(activity, list));
        show();
    }
}
