// Stands in for Banner 1.4's Transformer constants (com.youth.banner:banner, not served). The
// stand-in banner plays no page animation, so every constant names the plain PageTransformer type.
package com.youth.banner;

import android.support.v4.view.ViewPager;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Accordion = ViewPager.PageTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> Stack = ViewPager.PageTransformer.class;

    private Transformer() {
    }
}
