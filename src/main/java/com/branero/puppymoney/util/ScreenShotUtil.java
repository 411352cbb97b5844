/*
 * Draws the full content of a ScrollView into a bitmap, writes it to path as PNG, and shows the
 * outcome as a toast on the UI thread.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 长截图：把ScrollView的全部内容画成图片保存
 */
public class ScreenShotUtil {

    /**
     * 截取scrollView的全部内容，保存为PNG，完成后提示保存结果
     * @param path 保存路径
     */
    public static void takeScreenshot(final Activity activity, ScrollView scrollView, final String path) {
        int height = 0;
        // Summing the children measures the whole content rather than the visible viewport. A
        // ScrollView holds one child, so this is that child's height.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // The view must be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is filled white first, so transparent areas are not saved as transparent
        // pixels.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        boolean saved;
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                // PNG is lossless, so the quality value 100 is ignored.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally so the file handle is released even if compress throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        final String message = saved ? "截图已保存：" + path : "截图保存失败";
        // runOnUiThread runs the toast at once when already on the UI thread, and posts it there
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(activity, message);
            }
        });
    }
}
