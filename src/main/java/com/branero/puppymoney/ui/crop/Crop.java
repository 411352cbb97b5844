/*
 * Builds an implicit crop intent that carries the source image, the output Uri and optional aspect
 * and size extras, then starts it for a result; pickImage separately starts an image picker. The
 * caller calls of, chains asSquare or withMaxSize, then start, and handles the results in
 * onActivityResult by matching REQUEST_PICK or REQUEST_CROP. getOutput and getError read extras
 * back from a result intent.
 */
package com.branero.puppymoney.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片裁剪：从相册选图，调用系统裁剪，结果写入指定的输出Uri。
 * 请求码：选图9162，裁剪6709；裁剪失败的结果码为404。
 */
public class Crop {

    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CROP = 6709;

    private static final String EXTRA_ERROR = "error";

    /**
     * One intent per instance: the builder methods change it in place and return this, so start
     * sends every extra set before it.
     */
    private final Intent cropIntent;

    private Crop(Uri source, Uri destination) {
        cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(source, "image/*");
        cropIntent.putExtra("crop", "true");
        // The cropped image goes to destination through EXTRA_OUTPUT; return-data false asks the
        // crop app not to put the bitmap into the result intent.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        cropIntent.putExtra("return-data", false);
        // Lets the receiving app read the source and write the destination when they are content
        // Uris.
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * @param type 调用方的图片类型（裁剪本身不用）
     * @param source 原图
     * @param destination 裁剪结果写入的位置
     */
    public static Crop of(Activity activity, int type, Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /**
     * 裁剪为正方形
     */
    public Crop asSquare() {
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        return this;
    }

    /**
     * 输出图片的最大宽高
     */
    public Crop withMaxSize(int width, int height) {
        cropIntent.putExtra("outputX", width);
        cropIntent.putExtra("outputY", height);
        return this;
    }

    /**
     * 开始裁剪，结果回到activity的onActivityResult（请求码REQUEST_CROP）
     */
    public void start(Activity activity) {
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /**
     * 从相册选图，结果回到activity的onActivityResult（请求码REQUEST_PICK）
     */
    public static void pickImage(Activity activity) {
        // Any app that serves image content can answer the picker.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * 裁剪结果的输出Uri
     */
    public static Uri getOutput(Intent result) {
        // Returns null when the result has no EXTRA_OUTPUT extra.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * 裁剪失败的原因
     */
    public static Throwable getError(Intent result) {
        // Returns null when the result has no "error" extra.
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
