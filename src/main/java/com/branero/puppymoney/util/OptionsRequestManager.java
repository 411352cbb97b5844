package com.branero.puppymoney.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.e_2;
import com.bumptech.glide.i_2;

import java.io.File;

/**
 * Request manager whose builders are OptionsRequestBuilder. The overrides route the base's
 * short-named factory methods to the named ones.
 */
public class OptionsRequestManager extends com.bumptech.glide.j {

    public OptionsRequestManager(e_2 glide, com.bumptech.glide.d.h lifecycle,
                                 com.bumptech.glide.d.m treeNode) {
        super(glide, lifecycle, treeNode);
    }

    /**
     * The raw Class is passed on as is, so the type argument is unchecked here.
     */
    @Override
    public i_2 a(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public i_2 a(Object model) {
        return loadDrawable(model);
    }

    @Override
    public i_2 b(Object model) {
        return downloadFile(model);
    }

    @Override
    public i_2 j() {
        return asBitmap();
    }

    @Override
    public i_2 k() {
        return asGif();
    }

    @Override
    public i_2 l() {
        return asDrawable();
    }

    @Override
    public i_2 m() {
        return asFile();
    }

    @Override
    public i_2 n() {
        return downloadOnlyFile();
    }

    /**
     * The only place here that creates an OptionsRequestBuilder directly. The casts in the as*
     * methods below hold only if the base builds through a(Class), which is routed here.
     */
    public <ResourceType> OptionsRequestBuilder<ResourceType> asType(
            Class<ResourceType> resourceClass) {
        return
                new OptionsRequestBuilder<>(a, this, resourceClass);
    }

    public OptionsRequestBuilder<Bitmap> asBitmap() {
        return (OptionsRequestBuilder<Bitmap>) super.j();
    }

    public OptionsRequestBuilder<com.bumptech.glide.load.resource.d.c> asGif() {
        return (OptionsRequestBuilder<com.bumptech.glide.load.resource.d.c>) super.k();
    }

    public OptionsRequestBuilder<Drawable> asDrawable() {
        return (OptionsRequestBuilder<Drawable>) super.l();
    }

    public OptionsRequestBuilder<Drawable> loadDrawable(Object model) {
        return (OptionsRequestBuilder<Drawable>) super.a(model);
    }

    public OptionsRequestBuilder<File> asFile() {
        return (OptionsRequestBuilder<File>) super.m();
    }

    public OptionsRequestBuilder<File> downloadFile(Object model) {
        return (OptionsRequestBuilder<File>) super.b(model);
    }

    public OptionsRequestBuilder<File> downloadOnlyFile() {
        return (OptionsRequestBuilder<File>) super.n();
    }

    /**
     * Options handed to the base are always ImageRequestOptions. Any other instance is first
     * copied into one, so later per-request changes see the subclass.
     */
    @Override
    protected void a(@NonNull com.bumptech.glide.g.f requestOptions) {
        if (requestOptions instanceof ImageRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new ImageRequestOptions().b(requestOptions));
        }
    }
}
