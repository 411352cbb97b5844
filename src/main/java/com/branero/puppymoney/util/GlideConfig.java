package com.branero.puppymoney.util;

import android.content.Context;

import com.bumptech.glide.f_2;

/**
 * Glide options: a 10 MB memory cache and a context-based disk cache.
 */
public class GlideConfig extends com.bumptech.glide.e.a {
     @Override
     public void a(Context context, f_2 builder) {
         // 1024 * 1024 * 10 = 10485760 bytes.
         int cacheSize = 1024 * 1024 * 10;//10M
         builder.a(new com.bumptech.glide.load.engine.b.h(cacheSize));
         builder.a(new com.bumptech.glide.load.engine.b.f(context));
     }

     @Override
     public boolean c() {
         return false;
     }
}
