/*
 * Loads network images into ImageViews through an OptionsRequestManager, mostly with the
 * default_touxiang mipmap as placeholder, fallback and error image. getInstance creates one shared
 * instance lazily, and on every call it replaces the static request manager with the one
 * GlideHelper gives for that context. Every load method therefore uses the manager from the last
 * getInstance call. The load* methods each build a fresh chain. setRequestSize, setSkipCache,
 * setPriority, setDiskCacheStrategy and setCacheMode instead change one kept RequestOptions, which
 * only loadWithOptions applies.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.branero.puppymoney.R;
import com.branero.puppymoney.ui.glide.GlideCircleTransform;
import com.branero.puppymoney.ui.glide.GlideRoundTransform;

/**
 * 网络图片加载辅助类.
 */
public class PicassoHelper {

    private static PicassoHelper instance = null;
    private static Context appContext = null;
    /**
     * Set only by getInstance; every load method reads it, so getInstance must run before any
     * load.
     */
    private static OptionsRequestManager requestManager = null;
    /**
     * Changed in place by the setters below and kept across loads, so a setting stays until it is
     * changed again.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;

    /**
     * Because the constructor is public, constructing another instance also replaces the static
     * appContext used by the transforms and by pause and resume.
     */
    public PicassoHelper(Context context) {
        appContext = context;
        requestOptions = new com.bumptech.glide.request.RequestOptions();
    }

    public static PicassoHelper getInstance(Context context) {
        // The outer check skips the lock once the instance exists; the context from later calls
        // never reaches the constructor.
        if (instance == null) {
            synchronized (PicassoHelper.class) {
                if (instance == null) {
                    instance = new PicassoHelper(context);
                }
            }
        }
        // Runs on every call, outside the lock, so each call swaps the shared manager for this
        // context's.
        requestManager = GlideHelper.getRequestManager(context);
        return instance;
    }

    public void loadCircleImage(String url, ImageView imageView) {
        // No transformation is set here; loadCircleTransformed is the variant that adds
        // GlideCircleTransform.
        requestManager.loadDrawable(url).
                placeholderId(R.mipmap.default_touxiang).fallbackId(R.mipmap.default_touxiang).
                errorId(R.mipmap.default_touxiang).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).
                thumbnail(0.1f).into(imageView);
    }

    public void loadImageWithLevel(String url, ImageView imageView, int level) {
        // level is used as the resource id for the placeholder, fallback and error image, and only
        // the DATA disk cache strategy is set.
        requestManager.asBitmap().loadString(url).placeholderId(level).fallbackId(level).
                errorId(level).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).
                thumbnail(0.1f).into(imageView);
    }

    public void loadThumbnail(String url, ImageView imageView) {
        // Starts from downloadOnlyFile, an OptionsRequestBuilder<File>, and then sets the same
        // options as loadBitmap.
        requestManager.downloadOnlyFile().loadString(url).placeholderId(R.mipmap.default_touxiang).
                fallbackId(R.mipmap.default_touxiang).errorId(R.mipmap.default_touxiang).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).thumbnail(0.1f).
                into(imageView);
    }

    public void loadBitmap(String url, ImageView imageView) {
        requestManager.asBitmap().loadString(url).placeholderId(R.mipmap.default_touxiang).
                fallbackId(R.mipmap.default_touxiang).errorId(R.mipmap.default_touxiang).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).thumbnail(0.1f).
                into(imageView);
    }

    public void loadGif(String url, ImageView imageView) {
        requestManager.asGif().loadString(url).placeholderId(R.mipmap.default_touxiang).
                fallbackId(R.mipmap.default_touxiang).errorId(R.mipmap.default_touxiang).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).thumbnail(0.1f).
                into(imageView);
    }

    public void loadWithListener(String url, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> listener) {
        // Sets no placeholder or cache options; the listener gets the Drawable request's
        // callbacks.
        requestManager.loadDrawable(url).listener(listener).into(imageView);
    }

    public void loadIntoTarget(String url, com.bumptech.glide.request.target.SimpleTarget<Drawable> target) {
        // Goes into a SimpleTarget rather than a view, with fitCenter as the only option.
        requestManager.loadDrawable(url).fitCenter().into(target);
    }

    public void loadSized(String url, int width, int height, ImageView imageView) {
        requestManager.loadDrawable(url).overrideSize(width, height).
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).
                thumbnail(0.1f).placeholderId(R.mipmap.default_touxiang).
                fallbackId(R.mipmap.default_touxiang).errorId(R.mipmap.default_touxiang).
                into(imageView);
    }

    public void loadCircleTransformed(String url, ImageView imageView) {
        requestManager.loadDrawable(url).
                placeholderId(R.mipmap.default_touxiang).fallbackId(R.mipmap.default_touxiang).
                errorId(R.mipmap.default_touxiang).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).
                thumbnail(0.1f).transform(
                new GlideCircleTransform(appContext)).into(imageView);
    }

    public void loadRounded(String url, int radius, ImageView imageView) {
        // Unlike the other loads, this sets neither a disk cache strategy nor a thumbnail.
        requestManager.loadDrawable(url).fallbackId(R.mipmap.default_touxiang).
                placeholderId(R.mipmap.default_touxiang).errorId(R.mipmap.default_touxiang).
                transform(new GlideRoundTransform(appContext, radius)).into(imageView);
    }

    public PicassoHelper setRequestSize(int w, int h, int level) {
        // level is passed to fallback as an int; these changes reach a request only through
        // loadWithOptions.
        requestOptions.override(w, h).fallback(level);
        return this;
    }

    public PicassoHelper loadWithOptions(Object url, ImageView target) {
        // Applies the kept RequestOptions as it stands, including every earlier setter call on
        // this instance.
        requestManager.loadDrawable(url).applyOptions(requestOptions).into(target);
        return this;
    }

    public PicassoHelper setSkipCache(boolean skip) {
        requestOptions.skipMemoryCache(skip);
        return this;
    }

    public PicassoHelper setPriority(Priority priority) {
        requestOptions.priority(priority);
        return this;
    }

    public PicassoHelper setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        requestOptions.diskCacheStrategy(strategy);
        return this;
    }

    public PicassoHelper setCacheMode(int mode) {
        // Mode 1 adds centerCrop and mode 2 centerInside; any other mode leaves the options
        // unchanged.
        if (mode == 1) {
            requestOptions.centerCrop();
        } else if (mode == 2) {
            requestOptions.centerInside();
        }
        return this;
    }

    public void clear(ImageView imageView) {
        requestManager.clear(imageView);
    }

    public void pauseRequests() {
        // Gets the manager for appContext rather than using requestManager; the two are the same
        // only when GlideHelper returns one manager for both contexts.
        GlideHelper.getRequestManager(appContext).pauseRequests();
    }

    public void resumeRequests() {
        GlideHelper.getRequestManager(appContext).resumeRequests();
    }
}
