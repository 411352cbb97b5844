/*
 * Runtime type annotation that BindingAdapter's constructor reads once: getItemViewType indexes
 * layouts to choose the row layout, and getViewTypeCount returns viewTypeCount.
 */
package com.branero.puppymoney.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AdapterConfig {
    /** 传入ListView设置的布局的layouts，
     *  根据getItemView的type参数，得到用的是哪一种布局集合 */
    int[] layouts() default{};
    /** item 布局的数量 */
    int viewTypeCount() default 1;
}
