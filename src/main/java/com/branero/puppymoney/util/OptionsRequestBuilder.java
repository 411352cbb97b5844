package com.branero.puppymoney.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.e_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;
import java.net.URL;

// Options that are already ImageRequestOptions are changed in place, any others are wrapped first.
public class OptionsRequestBuilder<TranscodeType> extends i_2<TranscodeType> {

    /**
     * Copy constructor that keeps the other builder's state but changes the transcode class, as
     * the download-only request does for File.
     */
    OptionsRequestBuilder(Class<TranscodeType> transcodeClass, i_2<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Builder tied to a request manager; OptionsRequestManager.asType creates builders this way.
     */
    OptionsRequestBuilder(e_2 glide, com.bumptech.glide.j requestManager,
            Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Routes the base's download-only hook to getDownloadOnlyRequest so the base also gets an
     * OptionsRequestBuilder<File>.
     */
    @Override
    protected i_2 e() {
        return getDownloadOnlyRequest();
    }

    protected OptionsRequestBuilder<File> getDownloadOnlyRequest() {
        // Copies this builder's state into a File builder, then applies the options held in a_4 on
        // top.
        return new OptionsRequestBuilder<File>(File.class, this).applyOptions(a_4);
    }

    /**
     * Every option setter below uses the same two branches and returns this, so calls can be
     * chained in any order.
     */
    public OptionsRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // If the current options are already ImageRequestOptions, the with* call works on them
        // directly. Otherwise b is first copied into a new ImageRequestOptions, so after the first
        // setter b is always the subclass and later setters skip the copy.
        if (a() instanceof ImageRequestOptions) {
            // The with* result is stored back into b, so whatever that call returns becomes the
            // options used by the request.
            b = ((ImageRequestOptions) a()).withSizeMultiplier(sizeMultiplier);
        } else {
            b = new ImageRequestOptions().b(b).withSizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> setUseAnimation(boolean useAnimationPool) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withOnlyRetrieveFromCache(useAnimationPool);
        } else {
            b = new ImageRequestOptions().b(b).withOnlyRetrieveFromCache(useAnimationPool);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withUseAnimationPool(skipMemoryCache);
        } else {
            b = new ImageRequestOptions().b(b).withUseAnimationPool(skipMemoryCache);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> diskCacheStrategy(
            com.bumptech.glide.load.engine.h diskCacheStrategy) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withDiskCacheStrategy(diskCacheStrategy);
        } else {
            b = new ImageRequestOptions().b(b).withDiskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> priority(Priority priority) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withPriority(priority);
        } else {
            b = new ImageRequestOptions().b(b).withPriority(priority);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> placeholder(Drawable placeholderDrawable) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withPlaceholder(placeholderDrawable);
        } else {
            b = new ImageRequestOptions().b(b).withPlaceholder(placeholderDrawable);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> placeholderId(int placeholderId) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withErrorResId(placeholderId);
        } else {
            b = new ImageRequestOptions().b(b).withErrorResId(placeholderId);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> fallback(Drawable fallbackDrawable) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withFallback(fallbackDrawable);
        } else {
            b = new ImageRequestOptions().b(b).withFallback(fallbackDrawable);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> errorId(int fallbackId) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withFallbackResId(fallbackId);
        } else {
            b = new ImageRequestOptions().b(b).withFallbackResId(fallbackId);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> error(Drawable errorDrawable) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withError(errorDrawable);
        } else {
            b = new ImageRequestOptions().b(b).withError(errorDrawable);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> fallbackId(int errorId) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withPlaceholderResId(errorId);
        } else {
            b = new ImageRequestOptions().b(b).withPlaceholderResId(errorId);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withTheme(theme);
        } else {
            b = new ImageRequestOptions().b(b).withTheme(theme);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withSkipMemoryCache(onlyRetrieveFromCache);
        } else {
            b = new ImageRequestOptions().b(b).withSkipMemoryCache(onlyRetrieveFromCache);
        }
        return this;
    }

    /**
     * Width and height are passed through unchanged, with no range check here.
     */
    public OptionsRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withOverrideSize(width, height);
        } else {
            b = new ImageRequestOptions().b(b).withOverrideSize(width, height);
        }
        return this;
    }

    /**
     * The value is passed through as milliseconds.
     */
    public OptionsRequestBuilder<TranscodeType> timeout(int timeoutMs) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withTimeout(timeoutMs);
        } else {
            b = new ImageRequestOptions().b(b).withTimeout(timeoutMs);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> encodeFormat(
            com.bumptech.glide.load.c format) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withDecodeFormat(format);
        } else {
            b = new ImageRequestOptions().b(b).withDecodeFormat(format);
        }
        return this;
    }

    /**
     * The generic T ties the value's type to the option key at compile time.
     */
    public <T> OptionsRequestBuilder<TranscodeType> option(
            com.bumptech.glide.load.e<T> option, T value) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withOption(option, value);
        } else {
            b = new ImageRequestOptions().b(b).withOption(option, value);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> resourceClass(Class<?> clazz) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withResourceClass(clazz);
        } else {
            b = new ImageRequestOptions().b(b).withResourceClass(clazz);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> compressFormat(Bitmap.CompressFormat format) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withCompressFormat(format);
        } else {
            b = new ImageRequestOptions().b(b).withCompressFormat(format);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> compressQuality(int quality) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withFrame(quality);
        } else {
            b = new ImageRequestOptions().b(b).withFrame(quality);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> decodeFormat(DecodeFormat format) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withDecodeFormatValue(format);
        } else {
            b = new ImageRequestOptions().b(b).withDecodeFormatValue(format);
        }
        return this;
    }

    /**
     * The argument is in microseconds and is passed through as given, with no unit conversion
     * here.
     */
    public OptionsRequestBuilder<TranscodeType> frameTimeMicros(long frameTimeMicros) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withTimeMillis(frameTimeMicros);
        } else {
            b = new ImageRequestOptions().b(b).withTimeMillis(frameTimeMicros);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withDownsample(strategy);
        } else {
            b = new ImageRequestOptions().b(b).withDownsample(strategy);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> centerCrop() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).dontAnimateOptions();
        } else {
            b = new ImageRequestOptions().b(b).dontAnimateOptions();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> fitCenter() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withCenterCrop();
        } else {
            b = new ImageRequestOptions().b(b).withCenterCrop();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> centerInside() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withFitCenter();
        } else {
            b = new ImageRequestOptions().b(b).withFitCenter();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> circleCrop() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withCenterInside();
        } else {
            b = new ImageRequestOptions().b(b).withCenterInside();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> optionalCenterCrop() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withCircleCrop();
        } else {
            b = new ImageRequestOptions().b(b).withCircleCrop();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> optionalFitCenter() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withNoAnimation();
        } else {
            b = new ImageRequestOptions().b(b).withNoAnimation();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> optionalCenterInside() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withNoTransition();
        } else {
            b = new ImageRequestOptions().b(b).withNoTransition();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> optionalCircleCrop() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withDontTransition();
        } else {
            b = new ImageRequestOptions().b(b).withDontTransition();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.i<Bitmap> transformation) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withTransform(transformation);
        } else {
            b = new ImageRequestOptions().b(b).withTransform(transformation);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> transformNoPrimary(com.bumptech.glide.load.i<Bitmap> transformation) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withTransformNoOwn(transformation);
        } else {
            b = new ImageRequestOptions().b(b).withTransformNoOwn(transformation);
        }
        return this;
    }

    /**
     * The class and the transformation share T, so a transformation can only be registered for the
     * resource class it accepts.
     */
    public <T> OptionsRequestBuilder<TranscodeType> transformForClass(Class<T> clazz,
            com.bumptech.glide.load.i<T> transformation) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withTransformForClass(clazz, transformation);
        } else {
            b = new ImageRequestOptions().b(b).withTransformForClass(clazz, transformation);
        }
        return this;
    }

    public <T> OptionsRequestBuilder<TranscodeType> transformForClassOwn(Class<T> clazz,
            com.bumptech.glide.load.i<T> transformation) {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withTransformForClassOwn(clazz, transformation);
        } else {
            b = new ImageRequestOptions().b(b).withTransformForClassOwn(clazz, transformation);
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> dontAnimate() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withAutoClone();
        } else {
            b = new ImageRequestOptions().b(b).withAutoClone();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> dontTransform() {
        if (a() instanceof ImageRequestOptions) {
            b = ((ImageRequestOptions) a()).withPriorityHigh();
        } else {
            b = new ImageRequestOptions().b(b).withPriorityHigh();
        }
        return this;
    }

    /**
     * Each method from here on delegates to the base and casts the result. The cast holds only
     * while the base returns this builder or another OptionsRequestBuilder.
     */
    public OptionsRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.g.f requestOptions) {
        // This must call super.a, not this.a. The override of a(f) below calls applyOptions, so
        // this.a would recurse forever.
        return (OptionsRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    public OptionsRequestBuilder<TranscodeType> transitionOptions(
            com.bumptech.glide.k<?, ? super TranscodeType>
                    transitionOptions) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    public OptionsRequestBuilder<TranscodeType> listener(
            com.bumptech.glide.g.e<TranscodeType> requestListener) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    public OptionsRequestBuilder<TranscodeType> thumbnailRequest(
            i_2<TranscodeType> thumbnailRequest) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(thumbnailRequest);
    }

    /**
     * The multiplier is handed to the base unchanged, so a value outside (0, 1] is left to the
     * base to handle.
     */
    public OptionsRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    public OptionsRequestBuilder<TranscodeType> loadObject(Object model) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(model);
    }

    /**
     * String, Uri, File, Integer, URL and byte[] each have their own overload, so the base picks
     * its typed handling and not the Object one.
     */
    public OptionsRequestBuilder<TranscodeType> loadString(String s) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(s);
    }

    public OptionsRequestBuilder<TranscodeType> loadUri(Uri uri) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(uri);
    }

    public OptionsRequestBuilder<TranscodeType> loadFile(File file) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(file);
    }

    public OptionsRequestBuilder<TranscodeType> loadInteger(Integer resourceId) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    public OptionsRequestBuilder<TranscodeType> loadUrl(URL url) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(url);
    }

    public OptionsRequestBuilder<TranscodeType> loadBytes(byte[] model) {
        return (OptionsRequestBuilder<TranscodeType>) super.a(model);
    }

    /**
     * A copy of the request, so later setters on one builder do not affect the other.
     */
    public OptionsRequestBuilder<TranscodeType> cloneRequest() {
        return (OptionsRequestBuilder<TranscodeType>) super.b();
    }

    /**
     * These overrides send calls made through the base type to the named methods, so callers
     * holding an i_2 still get an OptionsRequestBuilder back. Each named method reaches the base
     * through super, so the pair never calls itself.
     */
    @Override
    public i_2 a(float sizeMultiplier) {
        return thumbnail(sizeMultiplier);
    }

    @Override
    public i_2 a(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public i_2 a(com.bumptech.glide.g.e requestListener) {
        return listener(requestListener);
    }

    @Override
    public i_2 a(com.bumptech.glide.g.f requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public i_2 a(i_2 thumbnailRequest) {
        return thumbnailRequest(thumbnailRequest);
    }

    @Override
    public i_2 a(com.bumptech.glide.k transitionOptions) {
        return transitionOptions(transitionOptions);
    }

    @Override
    public i_2 a(File file) {
        return loadFile(file);
    }

    @Override
    public i_2 a(Integer resourceId) {
        return loadInteger(resourceId);
    }

    @Override
    public i_2 a(Object model) {
        return loadObject(model);
    }

    @Override
    public i_2 a(String s) {
        return loadString(s);
    }

    @Override
    public i_2 a(URL url) {
        return loadUrl(url);
    }

    @Override
    public i_2 a(byte[] model) {
        return loadBytes(model);
    }

    @Override
    public i_2 b() {
        return cloneRequest();
    }

    /**
     * Object.clone gives the same copy as cloneRequest. Despite the throws clause, no
     * CloneNotSupportedException arises on this path.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneRequest();
    }
}
