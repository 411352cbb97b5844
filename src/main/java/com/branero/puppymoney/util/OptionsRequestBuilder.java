/*
 * Extends Glide's RequestBuilder so that every option setter leaves an ImageRequestOptions in
 * requestOptions, and so that calls made through base-type methods still return this subclass.
 * Each setter checks getMutableOptions() and calls the matching ImageRequestOptions method,
 * wrapping the current options first when they are another type. It then assigns the result to
 * requestOptions and returns this for chaining. The load, apply, thumbnail, transition and clone
 * overrides at the end forward to named methods such as loadUri and applyOptions, which call super
 * and cast. The copying constructor serves getDownloadOnlyRequest, and the other constructor
 * serves OptionsRequestManager.asType.
 */
package com.branero.puppymoney.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;
import java.net.URL;

// Options that are already ImageRequestOptions are changed in place, any others are wrapped first.
public class OptionsRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Copies the request state of other into a builder with a new transcode type;
     * getDownloadOnlyRequest uses it to turn this builder into a File builder.
     */
    OptionsRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private; OptionsRequestManager.asType calls it with itself as the request manager,
     * which is how every builder that manager creates becomes this subclass.
     */
    OptionsRequestBuilder(Glide glide, com.bumptech.glide.RequestManager requestManager,
            Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Overrides the base's download-only hook so the base also gets an
     * OptionsRequestBuilder<File>.
     */
    @Override
    protected OptionsRequestBuilder<File> getDownloadOnlyRequest() {
        // Copies this builder's state into a File builder, then applies the options held in
        // DOWNLOAD_ONLY_OPTIONS on top.
        return new OptionsRequestBuilder<File>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    public OptionsRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // If the current options are already ImageRequestOptions, the with* call works on them
        // directly. Otherwise requestOptions is first copied into a new ImageRequestOptions, so
        // after the first setter requestOptions is always the subclass and later setters skip the
        // copy.
        if (getMutableOptions() instanceof ImageRequestOptions) {
            // The with* result is stored back into requestOptions, so whatever that call returns
            // becomes the options used by the request.
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withSizeMultiplier(sizeMultiplier);
        } else {
            // The fresh ImageRequestOptions takes the current requestOptions through withApplied
            // first and the size multiplier second, so the new value is set after everything
            // copied in.
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withSizeMultiplier(sizeMultiplier);
        }
        // Returning this means chained calls all change this same builder rather than copies;
        // cloneRequest is the way to branch.
        return this;
    }

    /**
     * Forwards the flag to withUseAnimationPool, with the same in-place-or-wrap choice as
     * sizeMultiplier.
     */
    public OptionsRequestBuilder<TranscodeType> setUseAnimation(boolean useAnimationPool) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withUseAnimationPool(useAnimationPool);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withUseAnimationPool(useAnimationPool);
        }
        return this;
    }

    /**
     * Forwards to withSkipMemoryCache; PicassoHelper.setSkipCache changes its own RequestOptions
     * instead, which reaches a request only through loadWithOptions.
     */
    public OptionsRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withSkipMemoryCache(skipMemoryCache);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withSkipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    /**
     * Forwards to withDiskCacheStrategy; PicassoHelper passes ALL for most loads and DATA in
     * loadImageWithLevel.
     */
    public OptionsRequestBuilder<TranscodeType> diskCacheStrategy(
            com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withDiskCacheStrategy(diskCacheStrategy);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withDiskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    /**
     * Forwards the priority to withPriority on the ImageRequestOptions held in requestOptions.
     */
    public OptionsRequestBuilder<TranscodeType> priority(Priority priority) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withPriority(priority);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withPriority(priority);
        }
        return this;
    }

    /**
     * Drawable form of the placeholder; placeholderId below takes a resource id and calls
     * withPlaceholderResId, so the two are separate setters.
     */
    public OptionsRequestBuilder<TranscodeType> placeholder(Drawable placeholderDrawable) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withPlaceholder(placeholderDrawable);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withPlaceholder(placeholderDrawable);
        }
        return this;
    }

    /**
     * The int is a resource id; PicassoHelper passes the same id here as to fallbackId and
     * errorId.
     */
    public OptionsRequestBuilder<TranscodeType> placeholderId(int placeholderId) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withPlaceholderResId(placeholderId);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withPlaceholderResId(placeholderId);
        }
        return this;
    }

    /**
     * Drawable form of the fallback, forwarded to withFallback; fallbackId below is the
     * resource-id form.
     */
    public OptionsRequestBuilder<TranscodeType> fallback(Drawable fallbackDrawable) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withFallback(fallbackDrawable);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withFallback(fallbackDrawable);
        }
        return this;
    }

    /**
     * Resource-id form of the error image, forwarded to withErrorResId; error below takes a
     * Drawable instead.
     */
    public OptionsRequestBuilder<TranscodeType> errorId(int errorId) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withErrorResId(errorId);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withErrorResId(errorId);
        }
        return this;
    }

    /**
     * Forwards the Drawable to withError.
     */
    public OptionsRequestBuilder<TranscodeType> error(Drawable errorDrawable) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withError(errorDrawable);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withError(errorDrawable);
        }
        return this;
    }

    /**
     * Forwards to withFallbackResId; loadImageWithLevel passes its level argument here as the id.
     */
    public OptionsRequestBuilder<TranscodeType> fallbackId(int fallbackId) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withFallbackResId(fallbackId);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withFallbackResId(fallbackId);
        }
        return this;
    }

    /**
     * Forwards the theme to withTheme.
     */
    public OptionsRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withTheme(theme);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withTheme(theme);
        }
        return this;
    }

    /**
     * Forwards the flag to withOnlyRetrieveFromCache.
     */
    public OptionsRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withOnlyRetrieveFromCache(onlyRetrieveFromCache);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withOnlyRetrieveFromCache(onlyRetrieveFromCache);
        }
        return this;
    }

    /**
     * Width and height reach withOverrideSize in that order; PicassoHelper.loadSized passes its
     * own width and height straight through.
     */
    public OptionsRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withOverrideSize(width, height);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withOverrideSize(width, height);
        }
        return this;
    }

    /**
     * Forwards the value, named in milliseconds by the parameter, to withTimeout.
     */
    public OptionsRequestBuilder<TranscodeType> timeout(int timeoutMs) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withTimeout(timeoutMs);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withTimeout(timeoutMs);
        }
        return this;
    }

    /**
     * Forwards the key to withSignature.
     */
    public OptionsRequestBuilder<TranscodeType> signature(
            com.bumptech.glide.load.Key signature) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withSignature(signature);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withSignature(signature);
        }
        return this;
    }

    /**
     * Generic over the option's value type, so the compiler checks that value matches option
     * before both reach withOption.
     */
    public <T> OptionsRequestBuilder<TranscodeType> option(
            com.bumptech.glide.load.Option<T> option, T value) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withOption(option, value);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withOption(option, value);
        }
        return this;
    }

    /**
     * Forwards the class to withResourceClass.
     */
    public OptionsRequestBuilder<TranscodeType> resourceClass(Class<?> clazz) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withResourceClass(clazz);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withResourceClass(clazz);
        }
        return this;
    }

    /**
     * Forwards the format to withCompressFormat.
     */
    public OptionsRequestBuilder<TranscodeType> compressFormat(Bitmap.CompressFormat format) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withCompressFormat(format);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withCompressFormat(format);
        }
        return this;
    }

    /**
     * Leaves the with* naming: the quality goes to encodeQuality, so looking for
     * withCompressQuality finds nothing.
     */
    public OptionsRequestBuilder<TranscodeType> compressQuality(int quality) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).encodeQuality(quality);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).encodeQuality(quality);
        }
        return this;
    }

    /**
     * Forwards the format to withDecodeFormatValue.
     */
    public OptionsRequestBuilder<TranscodeType> decodeFormat(DecodeFormat format) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withDecodeFormatValue(format);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withDecodeFormatValue(format);
        }
        return this;
    }

    /**
     * Also leaves the with* naming: the time goes to frame.
     */
    public OptionsRequestBuilder<TranscodeType> frameTimeMicros(long frameTimeMicros) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).frame(frameTimeMicros);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).frame(frameTimeMicros);
        }
        return this;
    }

    /**
     * Forwards the strategy to withDownsample.
     */
    public OptionsRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withDownsample(strategy);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withDownsample(strategy);
        }
        return this;
    }

    /**
     * Takes no argument and forwards to withCenterCrop.
     */
    public OptionsRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withCenterCrop();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withCenterCrop();
        }
        return this;
    }

    /**
     * Forwards to withFitCenter; PicassoHelper.loadIntoTarget uses it before into(target).
     */
    public OptionsRequestBuilder<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withFitCenter();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withFitCenter();
        }
        return this;
    }

    /**
     * Forwards to withCenterInside.
     */
    public OptionsRequestBuilder<TranscodeType> centerInside() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withCenterInside();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withCenterInside();
        }
        return this;
    }

    /**
     * Forwards to withCircleCrop.
     */
    public OptionsRequestBuilder<TranscodeType> circleCrop() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withCircleCrop();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withCircleCrop();
        }
        return this;
    }

    /**
     * The four optional* setters call ImageRequestOptions methods of the same name rather than
     * with* ones.
     */
    public OptionsRequestBuilder<TranscodeType> optionalCenterCrop() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> optionalFitCenter() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).optionalFitCenter();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> optionalCenterInside() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).optionalCenterInside();
        }
        return this;
    }

    public OptionsRequestBuilder<TranscodeType> optionalCircleCrop() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    /**
     * Forwards a Bitmap transformation to withTransform; PicassoHelper passes GlideCircleTransform
     * and GlideRoundTransform here.
     */
    public OptionsRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withTransform(transformation);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withTransform(transformation);
        }
        return this;
    }

    /**
     * Named transformNoPrimary here but forwarded to withTransformNoOwn, so the two names differ
     * between the classes.
     */
    public OptionsRequestBuilder<TranscodeType> transformNoPrimary(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withTransformNoOwn(transformation);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withTransformNoOwn(transformation);
        }
        return this;
    }

    /**
     * Class<T> and Transformation<T> share T, so the compiler makes the pair match in type before
     * it goes to withTransformForClass.
     */
    public <T> OptionsRequestBuilder<TranscodeType> transformForClass(Class<T> clazz,
            com.bumptech.glide.load.Transformation<T> transformation) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withTransformForClass(clazz, transformation);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withTransformForClass(clazz, transformation);
        }
        return this;
    }

    /**
     * Same signature as transformForClass, but forwarded to withTransformForClassOwn.
     */
    public <T> OptionsRequestBuilder<TranscodeType> transformForClassOwn(Class<T> clazz,
            com.bumptech.glide.load.Transformation<T> transformation) {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).withTransformForClassOwn(clazz, transformation);
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).withTransformForClassOwn(clazz, transformation);
        }
        return this;
    }

    /**
     * Forwards to dontAnimateOptions, another name outside the with* pattern.
     */
    public OptionsRequestBuilder<TranscodeType> dontAnimate() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).dontAnimateOptions();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).dontAnimateOptions();
        }
        return this;
    }

    /**
     * Forwards to the ImageRequestOptions method of the same name.
     */
    public OptionsRequestBuilder<TranscodeType> dontTransform() {
        if (getMutableOptions() instanceof ImageRequestOptions) {
            requestOptions = ((ImageRequestOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new ImageRequestOptions().withApplied(requestOptions).dontTransform();
        }
        return this;
    }

    /**
     * Takes a plain RequestOptions and hands it on without wrapping; PicassoHelper.loadWithOptions
     * passes its own RequestOptions here.
     */
    public OptionsRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // This must call super.apply, not this.apply. The override of apply below calls
        // applyOptions, so this.apply would recurse forever.
        return (OptionsRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Named form of transition; calling super.transition keeps the transition override below from
     * calling back into this method.
     */
    public OptionsRequestBuilder<TranscodeType> transitionOptions(
            com.bumptech.glide.TransitionOptions<?, ? super TranscodeType>
                    transitionOptions) {
        return (OptionsRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Overridden only to narrow the return type; the cast relies on the base returning this
     * builder.
     */
    @Override
    public OptionsRequestBuilder<TranscodeType> listener(
            com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (OptionsRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Named form of thumbnail(RequestBuilder); the thumbnail override at the end forwards here.
     */
    public OptionsRequestBuilder<TranscodeType> thumbnailRequest(
            RequestBuilder<TranscodeType> thumbnailRequest) {
        return (OptionsRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    /**
     * Narrowing the return type lets a chain continue with subclass setters, as
     * PicassoHelper.loadSized does with placeholderId after thumbnail(0.1f).
     */
    @Override
    public OptionsRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (OptionsRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Each load* method below calls the matching base load overload through super and casts the
     * result; the load overrides at the end forward to these, so both paths end in the base.
     */
    public OptionsRequestBuilder<TranscodeType> loadObject(Object model) {
        return (OptionsRequestBuilder<TranscodeType>) super.load(model);
    }

    public OptionsRequestBuilder<TranscodeType> loadString(String s) {
        return (OptionsRequestBuilder<TranscodeType>) super.load(s);
    }

    public OptionsRequestBuilder<TranscodeType> loadUri(Uri uri) {
        return (OptionsRequestBuilder<TranscodeType>) super.load(uri);
    }

    public OptionsRequestBuilder<TranscodeType> loadFile(File file) {
        return (OptionsRequestBuilder<TranscodeType>) super.load(file);
    }

    public OptionsRequestBuilder<TranscodeType> loadInteger(Integer resourceId) {
        return (OptionsRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    public OptionsRequestBuilder<TranscodeType> loadUrl(URL url) {
        return (OptionsRequestBuilder<TranscodeType>) super.load(url);
    }

    public OptionsRequestBuilder<TranscodeType> loadBytes(byte[] model) {
        return (OptionsRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * The cast relies on the base clone keeping the runtime class of this builder.
     */
    public OptionsRequestBuilder<TranscodeType> cloneRequest() {
        return (OptionsRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * These overrides send calls made through the base type to the named methods, so callers
     * holding a RequestBuilder still get an OptionsRequestBuilder back. Each named method reaches the base
     * through super, so the pair never calls itself.
     */
    @Override
    public RequestBuilder load(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public RequestBuilder apply(com.bumptech.glide.request.RequestOptions requestOptions) {
        // An apply call made through a RequestBuilder reference lands in applyOptions and from
        // there in super.apply, the same path getDownloadOnlyRequest takes.
        return applyOptions(requestOptions);
    }

    @Override
    public RequestBuilder thumbnail(RequestBuilder thumbnailRequest) {
        return thumbnailRequest(thumbnailRequest);
    }

    @Override
    public RequestBuilder transition(com.bumptech.glide.TransitionOptions transitionOptions) {
        return transitionOptions(transitionOptions);
    }

    @Override
    public RequestBuilder load(File file) {
        return loadFile(file);
    }

    @Override
    public RequestBuilder load(Integer resourceId) {
        return loadInteger(resourceId);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadObject(model);
    }

    @Override
    public RequestBuilder load(String s) {
        return loadString(s);
    }

    @Override
    public RequestBuilder load(URL url) {
        return loadUrl(url);
    }

    @Override
    public RequestBuilder load(byte[] model) {
        return loadBytes(model);
    }

    /**
     * Object.clone gives the same copy as cloneRequest.
     */
    @Override
    public OptionsRequestBuilder<TranscodeType> clone() {
        // clone and cloneRequest form a pair like load and loadObject: cloneRequest calls
        // super.clone, so this override does not call itself.
        return cloneRequest();
    }
}
