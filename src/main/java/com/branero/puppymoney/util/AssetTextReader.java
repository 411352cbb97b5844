package com.branero.puppymoney.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 读取assets文本，生成拍照输出文件
 */
public class AssetTextReader {

    /** 媒体类型：图片 */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * 读取assets中的文本文件（UTF-8），读取失败返回null
     */
    public static String readAsset(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 拍照输出文件：公共图片目录下PuppyMoney/IMG_时间.jpg；非图片类型返回null
     */
    public static Uri createOutputUri(int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PuppyMoney");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return Uri.fromFile(new File(dir, "IMG_" + time + ".jpg"));
    }
}
