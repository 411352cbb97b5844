/*
 * Builds a menu dialog that sits at the bottom and spans the screen width. builder inflates the
 * layout and creates the Dialog, and the chained setters change the title and how the dialog can
 * be cancelled. addSheetItem only queues item descriptions, and show turns that queue into rows
 * just before displaying. The Dialog and its views are made once per builder call, while the rows
 * are recreated from sheetItemList on every show.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：标题、若干选项和一个取消按钮
 */
@SuppressWarnings("deprecation")
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    /**
     * Set by setTitle and never cleared; it decides whether the first row gets a gap below the
     * title.
     */
    private boolean showTitle = false;
    /**
     * Created by the first addSheetItem; it stays null when no item is added, and setSheetItems
     * treats null as empty.
     */
    private List<SheetItem> sheetItemList;
    /**
     * The default display, read for the dialog's minimum width and, with seven or more items, for
     * the height of the scroll area.
     */
    private Display display;

    /**
     * Only captures the display; no views exist until builder runs.
     */
    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before the setters, addSheetItem and show, which all use the dialog built here.
     */
    public ActionSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        // The listener reads the dialog field at click time, so it works even though the Dialog is
        // created a few lines later.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left-bottom gravity with x and y offsets of 0 pins the window to the bottom-left corner,
        // and the minimum width set above stretches it across the bottom of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色，null时为红色
     * @param listener 点击后先关闭菜单再回调，which 从1开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        return addSheetItem(strItem, null, color, listener);
    }

    /**
     * 带一行小字说明（如有效期）的条目
     */
    public ActionSheetDialog addSheetItem(String strItem, String subItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, subItem, color, listener));
        return this;
    }

    /**
     * 设置条目布局。Items are rebuilt on each show, so items added between shows appear too.
     */
    private void setSheetItems() {
        // Clearing first makes each show rebuild the rows instead of appending duplicates to those
        // from the last show.
        lLayout_content.removeAllViews();
        // With no items the content area stays empty and only the title and cancel text remain.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts 45dp to pixels, rounded to the nearest pixel: at density 3.0, 45 × 3 + 0.5 =
        // 135.5, which truncates to 135 px.
        int height = (int) (45 * scale + 0.5f);

        // 条目过多时控制高度，超出的部分滚动
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            // With 7 or more items the scroll area gets half the screen height, for example 960 px
            // on a 1920 px display. The height is never reset, so a later show with fewer items
            // keeps it.
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }

        // Counting from 1 gives listeners 1-based positions, while the list itself is read at i -
        // 1.
        for (int i = 1; i <= size; i++) {
            // Copied into a final local so that each row's listener keeps its own position.
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);

            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setMinimumHeight(height);
            item.setBackgroundColor(Color.WHITE);

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // An item without a color falls back to Red, the only constant; parseColor reads its
            // hex string.
            textView.setTextColor(Color.parseColor(
                    (sheetItem.color == null ? SheetItemColor.Red : sheetItem.color).getName()));
            item.addView(textView);

            // The smaller second line appears only when a sub text was passed to the four-argument
            // addSheetItem.
            if (sheetItem.subName != null) {
                TextView subView = new TextView(context);
                subView.setText(sheetItem.subName);
                subView.setTextSize(12);
                subView.setGravity(Gravity.CENTER);
                subView.setTextColor(Color.parseColor("#999999"));
                item.addView(subView);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the listener runs, and a row whose listener is null
                    // just closes the menu.
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });

            // 条目之间留1px的分隔线
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first row starts flush with the top only when there is no title; every later
            // row, and a first row under a title, gets a 1px top margin.
            if (i > 1 || showTitle) {
                lp.topMargin = 1;
            }
            lLayout_content.addView(item, lp);
        }
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    /**
     * which is the item's 1-based position in the order items were added.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        String subName;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, String subName, SheetItemColor color,
                  OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.subName = subName;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Red is the only color; its name holds the hex string that Color.parseColor reads.
     */
    public enum SheetItemColor {
        Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
