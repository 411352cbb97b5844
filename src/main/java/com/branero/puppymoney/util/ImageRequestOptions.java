/*
 * Extends Glide's RequestOptions so that chained settings keep the subclass type. Each static
 * ...Of factory creates a fresh instance and applies one setting. Each instance method delegates
 * to the matching RequestOptions call and casts the result back, which holds because Glide returns
 * either this instance or a clone, and clone keeps the runtime class. The ...Shared getters build
 * one locked instance per setting on first use and return that same object to every later caller.
 * Code that needs a variant must call cloneOptions first, because a locked instance throws
 * IllegalStateException when modified.
 */
package com.branero.puppymoney.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions {

    /**
     * Each shared field stays null until its getter first runs, then holds a locked instance for
     * the life of the process.
     */
    private static ImageRequestOptions fitCenterOptions;
    private static ImageRequestOptions centerCropOptions;
    private static ImageRequestOptions centerInsideOptions;
    private static ImageRequestOptions circleCropOptions;
    private static ImageRequestOptions noTransformationOptions;
    private static ImageRequestOptions noAnimationOptions;

    /**
     * Glide accepts 0 to 1; 0.5 loads at half the target size.
     */
    public static ImageRequestOptions sizeMultiplierOf(float sizeMultiplier) {
        return new ImageRequestOptions().withSizeMultiplier(sizeMultiplier);
    }

    public static ImageRequestOptions diskCacheStrategyOf(DiskCacheStrategy diskCacheStrategy) {
        return new ImageRequestOptions().withDiskCacheStrategy(diskCacheStrategy);
    }

    public static ImageRequestOptions priorityOf(Priority priority) {
        return new ImageRequestOptions().withPriority(priority);
    }

    public static ImageRequestOptions placeholderOf(Drawable drawable) {
        return new ImageRequestOptions().withPlaceholder(drawable);
    }

    public static ImageRequestOptions errorResIdOf(int resId) {
        return new ImageRequestOptions().withErrorResId(resId);
    }

    public static ImageRequestOptions errorOf(Drawable drawable) {
        return new ImageRequestOptions().withError(drawable);
    }

    public static ImageRequestOptions placeholderResIdOf(int resId) {
        return new ImageRequestOptions().withPlaceholderResId(resId);
    }

    public static ImageRequestOptions skipMemoryOf(boolean skipCache) {
        return new ImageRequestOptions().withSkipMemoryCache(skipCache);
    }

    /**
     * Sizes are in pixels and take precedence over the target's measured size.
     */
    public static ImageRequestOptions overrideSizeOf(int width, int height) {
        return new ImageRequestOptions().withOverrideSize(width, height);
    }

    /**
     * Timeout in milliseconds.
     */
    public static ImageRequestOptions timeoutOf(int timeout) {
        return new ImageRequestOptions().withTimeout(timeout);
    }

    /**
     * The signature joins the cache key, so a new signature bypasses entries cached under the old
     * one.
     */
    public static ImageRequestOptions signatureOf(Key signature) {
        return new ImageRequestOptions().withSignature(signature);
    }

    /**
     * Locked, so a change made through a shared instance is refused and cannot reach other callers
     * of this method.
     */
    public static ImageRequestOptions centerCropShared() {
        // The first call builds and locks the instance; later calls return the same object.
        if (centerCropOptions == null) {
            centerCropOptions = new ImageRequestOptions()
                .withCenterCrop().withLock();
        }
        return centerCropOptions;
    }

    public static ImageRequestOptions fitCenterShared() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new ImageRequestOptions()
                .withFitCenter().withLock();
        }
        return fitCenterOptions;
    }

    public static ImageRequestOptions centerInsideShared() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new ImageRequestOptions()
                .withCenterInside().withLock();
        }
        return centerInsideOptions;
    }

    public static ImageRequestOptions circleCropShared() {
        if (circleCropOptions == null) {
            circleCropOptions = new ImageRequestOptions()
                .withCircleCrop().withLock();
        }
        return circleCropOptions;
    }

    public static ImageRequestOptions noTransformationShared() {
        if (noTransformationOptions == null) {
            noTransformationOptions = new ImageRequestOptions()
                .withNoTransformation().withLock();
        }
        return noTransformationOptions;
    }

    /**
     * Returns a fresh, unlocked instance per call, unlike the shared getters.
     */
    public static ImageRequestOptions transformOf(Transformation<Bitmap> transform) {
        return new ImageRequestOptions().withTransform(transform);
    }

    public static ImageRequestOptions noAnimationShared() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new ImageRequestOptions()
                .withNoAnimation().withLock();
        }
        return noAnimationOptions;
    }

    public static <T> ImageRequestOptions optionOf(Option<T> option, T value) {
        return new ImageRequestOptions().withOption(option, value);
    }

    /**
     * The load decodes into this resource class.
     */
    public static ImageRequestOptions classOf(Class<?> clazz) {
        return new ImageRequestOptions().withResourceClass(clazz);
    }

    /**
     * Applies the bitmap decode format.
     */
    public static ImageRequestOptions decodeFormatOf(DecodeFormat format) {
        return new ImageRequestOptions().withDecodeFormatValue(format);
    }

    public static ImageRequestOptions frameTimeMicrosOf(long frameTimeMicros) {
        return new ImageRequestOptions().withFrameTimeMicros(frameTimeMicros);
    }

    public static ImageRequestOptions downsampleOf(DownsampleStrategy strategy) {
        return new ImageRequestOptions().withDownsample(strategy);
    }

    public static ImageRequestOptions frameOf(int value) {
        return new ImageRequestOptions().withFrame(value);
    }

    /**
     * Format used when writing transformed bitmaps to the disk cache.
     */
    public static ImageRequestOptions compressFormatOf(Bitmap.CompressFormat format) {
        return new ImageRequestOptions().withCompressFormat(format);
    }

    public ImageRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public ImageRequestOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Delegates to useUnlimitedSourceGeneratorsPool, which picks the executor pool used for source
     * loads.
     */
    public ImageRequestOptions withUseAnimationPool(boolean useAnimationPool) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(useAnimationPool);
    }

    public ImageRequestOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    public ImageRequestOptions withPriority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    public ImageRequestOptions withPlaceholder(Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    /**
     * The int overload takes a resource id, not a drawable.
     */
    public ImageRequestOptions withErrorResId(int errorId) {
        return (ImageRequestOptions) super.error(errorId);
    }

    /**
     * Glide shows the fallback when the model is null; error covers failed loads.
     */
    public ImageRequestOptions withFallback(Drawable fallbackDrawable) {
        return (ImageRequestOptions) super.fallback(fallbackDrawable);
    }

    public ImageRequestOptions withFallbackResId(int fallbackId) {
        return (ImageRequestOptions) super.fallback(fallbackId);
    }

    public ImageRequestOptions withError(Drawable errorDrawable) {
        return (ImageRequestOptions) super.error(errorDrawable);
    }

    public ImageRequestOptions withPlaceholderResId(int placeholderId) {
        return (ImageRequestOptions) super.placeholder(placeholderId);
    }

    /**
     * Theme used to resolve placeholder, error and fallback resource ids.
     */
    public ImageRequestOptions withTheme(Resources.Theme theme) {
        return (ImageRequestOptions) super.theme(theme);
    }

    public ImageRequestOptions withSkipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    public ImageRequestOptions withOverrideSize(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    public ImageRequestOptions withTimeout(int timeout) {
        return (ImageRequestOptions) super.timeout(timeout);
    }

    public ImageRequestOptions withSignature(Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }

    public ImageRequestOptions cloneOptions() {
        // Glide's clone returns an unlocked copy, which is how a caller can derive a changed
        // variant from a shared instance.
        return (ImageRequestOptions) super.clone();
    }

    public <T> ImageRequestOptions withOption(Option<T> key, T value) {
        // Stores a typed option value that decoders and encoders can read.
        return (ImageRequestOptions) super.set(key, value);
    }

    public ImageRequestOptions withResourceClass(Class<?> clazz) {
        return (ImageRequestOptions) super.decode(clazz);
    }

    public ImageRequestOptions withCompressFormat(Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    public ImageRequestOptions withFrame(int value) {
        return (ImageRequestOptions) super.frame(value);
    }

    public ImageRequestOptions withDecodeFormatValue(DecodeFormat format) {
        return (ImageRequestOptions) super.format(format);
    }

    /**
     * Sets which video frame to decode, given as a time in microseconds.
     */
    public ImageRequestOptions withFrameTimeMicros(long frameTimeMicros) {
        return (ImageRequestOptions) super.frame(frameTimeMicros);
    }

    public ImageRequestOptions withDownsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    public ImageRequestOptions dontAnimateOptions() {
        // Same call as withNoAnimation.
        return (ImageRequestOptions) super.dontAnimate();
    }

    public ImageRequestOptions withCenterCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    public ImageRequestOptions withFitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    public ImageRequestOptions withCenterInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    public ImageRequestOptions withCircleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    public ImageRequestOptions withNoAnimation() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    public ImageRequestOptions withNoTransformation() {
        // dontTransform drops every transformation, including any default Glide would pick from an
        // ImageView's scale type.
        return (ImageRequestOptions) super.dontTransform();
    }

    public ImageRequestOptions withDontTransform() {
        // Same call as withNoTransformation.
        return (ImageRequestOptions) super.dontTransform();
    }

    public ImageRequestOptions withTransform(Transformation<Bitmap> transform) {
        // Required transformation: the load fails if the resource type cannot be transformed.
        return (ImageRequestOptions) super.transform(transform);
    }

    public ImageRequestOptions withTransformNoOwn(Transformation<Bitmap> transform) {
        // Optional transformation: resource types it cannot handle load untransformed instead of
        // failing.
        return (ImageRequestOptions) super.optionalTransform(transform);
    }

    public <T> ImageRequestOptions withTransformForClass(Class<T> transform,
                                                         Transformation<T> transformClass) {
        // Optional, applied only to the given resource class.
        return (ImageRequestOptions) super.optionalTransform(transform, transformClass);
    }

    public <T> ImageRequestOptions withTransformForClassOwn(Class<T> transform,
                                                         Transformation<T> transformClass) {
        // Required for the given resource class.
        return (ImageRequestOptions) super.transform(transform, transformClass);
    }

    public ImageRequestOptions withAutoClone() {
        // Locks the options, but a later modification returns a changed clone instead of throwing.
        return (ImageRequestOptions) super.autoClone();
    }

    public ImageRequestOptions withPriorityHigh() {
        return (ImageRequestOptions) super.priority(Priority.HIGH);
    }

    public ImageRequestOptions withApplied(RequestOptions other) {
        // Copies the values set in other onto this instance; other wins where both set a value.
        return (ImageRequestOptions) super.apply(other);
    }

    public ImageRequestOptions withSkipMemory() {
        return (ImageRequestOptions) super.skipMemoryCache(true);
    }

    public ImageRequestOptions withLock() {
        // After locking, modifying calls throw IllegalStateException unless autoClone was enabled.
        return (ImageRequestOptions) super.lock();
    }
}
