/*
 * Wraps a Glide bitmap request in a chained builder. with() takes the request manager from
 * GlideHelper, load() and the option methods record the model and RequestOptions on the instance,
 * and an into or listener call starts the request. Those start methods read the fields when they
 * are called, so every option must be set first. The listener variants translate Glide's callbacks
 * into the ImageLoadingListener interface, reporting the model as a string URI. Options accumulate
 * on the instance, so reusing one carries them into later loads.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载：链式设置后由Glide（GlideHelper的请求管理器）以Bitmap加载，
 * 加载结果可通过ImageLoadingListener回调
 */
public class ImageLoader2 {

    /**
     * Fixed to Bitmap in the constructor, so every load decodes a Bitmap and the listener
     * callbacks receive one.
     */
    private final RequestBuilder<Bitmap> builder;
    /**
     * Each setter reassigns the result to this field, so the setting holds whether the
     * RequestOptions call returns the same object or a new one.
     */
    private RequestOptions options = new RequestOptions();
    /**
     * Null until load is called. A null model makes Glide show the fallback image, if one was set.
     */
    private Object model;

    private ImageLoader2(Context context) {
        builder = GlideHelper.getRequestManager(context).asBitmap();
    }

    public static ImageLoader2 with(Context context) {
        return new ImageLoader2(context);
    }

    /**
     * 图片总是以Bitmap加载，保留此方法以便链式调用
     */
    public ImageLoader2 asBitmap() {
        return this;
    }

    /**
     * @param model 图片地址或资源id
     */
    public ImageLoader2 load(Object model) {
        this.model = model;
        return this;
    }

    /**
     * 加载中显示的图片
     */
    public ImageLoader2 placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    /**
     * 加载失败时显示的图片
     */
    public ImageLoader2 error(int resId) {
        options = options.error(resId);
        return this;
    }

    /**
     * 地址为空时显示的图片
     */
    public ImageLoader2 fallback(int resId) {
        options = options.fallback(resId);
        return this;
    }

    /**
     * 按控件大小缩放，完整显示
     */
    public ImageLoader2 fit() {
        options = options.fitCenter();
        return this;
    }

    public void into(ImageView view) {
        builder.load(model).apply(options).into(view);
    }

    /**
     * 圆角显示
     * @param radius 圆角半径（px）
     */
    public void into(ImageView view, int radius) {
        // The transform is added to the shared options, so a later into on the same instance keeps
        // the rounded corners.
        options = options.transform(new RoundedCorners(radius));
        into(view);
    }

    /**
     * 显示到控件，并回调加载结果
     */
    public void into(final ImageView view, final ImageLoadingListener listener) {
        // String.valueOf turns a resource id or null into text, for example 2131 becomes "2131"
        // and null becomes "null". Listeners therefore always get a non-null uri.
        final String uri = String.valueOf(model);
        // Reported synchronously before the request starts, so the start callback always comes
        // before complete or failed.
        listener.onLoadingStarted(uri, view);
        builder.load(model).apply(options).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                // Glide's exception is wrapped with FailType.UNKNOWN, because its causes are not
                // mapped to the listener's failure types.
                listener.onLoadingFailed(uri, view, new FailReason(FailReason.FailType.UNKNOWN, e));
                // Returning false lets Glide carry on with its normal handling, so the error
                // drawable is still set on the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                listener.onLoadingComplete(uri, view, resource);
                // Returning false lets Glide also put the bitmap into the view. Returning true
                // would leave the view unchanged.
                return false;
            }
        }).into(view);
    }

    /**
     * 只加载不显示，由回调取得Bitmap
     */
    public void listener(final ImageLoadingListener listener) {
        final String uri = String.valueOf(model);
        // The view argument is null because nothing is displayed. The bitmap reaches the caller
        // only through onLoadingComplete.
        listener.onLoadingStarted(uri, null);
        // No size is given, so SimpleTarget loads the image at its original size. The target is
        // not tied to a view.
        builder.load(model).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onLoadingComplete(uri, null, resource);
            }

            @Override
            public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
                // Glide passes only the error drawable here, so the FailReason carries no cause.
                listener.onLoadingFailed(uri, null, new FailReason(FailReason.FailType.UNKNOWN, null));
            }
        });
    }
}
