/*
 * Extends Glide's RequestManager so the builders it hands out are OptionsRequestBuilder and its
 * stored default options are ImageRequestOptions. The base factories as, load, download and
 * downloadOnly are overridden to call named methods. asType constructs the builder, and the named
 * and as* methods call super and cast the result. setRequestOptions wraps a plain RequestOptions
 * in an ImageRequestOptions before storing it.
 */
package com.branero.puppymoney.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * Request manager whose builders are OptionsRequestBuilder. The overrides route the base's
 * factory methods to the named ones.
 */
public class OptionsRequestManager extends com.bumptech.glide.RequestManager {

    public OptionsRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle,
                                 com.bumptech.glide.manager.RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // The raw Class from the base goes to asType, so a builder the base creates through
        // as(Class) is an OptionsRequestBuilder.
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder load(Object model) {
        // Like download and downloadOnly below, this forwards to a named method that calls super
        // and casts.
        return loadDrawable(model);
    }

    @Override
    public RequestBuilder download(Object model) {
        return downloadFile(model);
    }

    @Override
    public RequestBuilder downloadOnly() {
        return downloadOnlyFile();
    }

    /**
     * The only place here that creates an OptionsRequestBuilder directly. The casts in the as*
     * methods below hold only if the base builds through as(Class), which is routed here.
     */
    public <ResourceType> OptionsRequestBuilder<ResourceType> asType(
            Class<ResourceType> resourceClass) {
        // Passes the base's glide field along with this manager, which the builder keeps as its
        // request manager.
        return
                new OptionsRequestBuilder<>(glide, this, resourceClass);
    }

    @Override
    public OptionsRequestBuilder<Bitmap> asBitmap() {
        return (OptionsRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public OptionsRequestBuilder<GifDrawable> asGif() {
        return (OptionsRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    public OptionsRequestBuilder<Drawable> asDrawable() {
        return (OptionsRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Drawable builder for a model; PicassoHelper starts most of its loads here.
     */
    public OptionsRequestBuilder<Drawable> loadDrawable(Object model) {
        return (OptionsRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public OptionsRequestBuilder<File> asFile() {
        return (OptionsRequestBuilder<File>) super.asFile();
    }

    public OptionsRequestBuilder<File> downloadFile(Object model) {
        return (OptionsRequestBuilder<File>) super.download(model);
    }

    public OptionsRequestBuilder<File> downloadOnlyFile() {
        return (OptionsRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // An ImageRequestOptions is stored as it is; any other RequestOptions is copied through
        // withApplied into a new ImageRequestOptions, so the stored options are
        // ImageRequestOptions whatever the caller passed.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageRequestOptions().withApplied(requestOptions));
        }
    }
}
