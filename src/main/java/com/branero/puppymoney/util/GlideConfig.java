/*
 * Configures Glide at startup with a 10 MB in-memory LRU cache and a disk cache in the app's
 * external cache directory.
 */
package com.branero.puppymoney.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public class GlideConfig extends com.bumptech.glide.module.AppGlideModule {
     @Override
     public void applyOptions(Context context, GlideBuilder builder) {
         int cacheSize = 1024 * 1024 * 10;//10M
         builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(cacheSize));
         builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(context));
     }

     @Override
     public boolean isManifestParsingEnabled() {
         // Skips scanning the manifest for older-style Glide modules.
         return false;
     }
}
