/*
 * Runtime field annotation that BindingAdapter reads to inject row views: viewId picks the child,
 * types limits binding to the listed view types, and onClick registers the adapter as the click
 * listener.
 */
package com.branero.puppymoney.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int viewId() default -1;
    /** 无Type表示只有一种布局的ListView
     *  当ListView item设置有多个不同的布局，需要识别布局的“type”值
     * */
    int[] types() default{};
    /** 设置OnClickListener监听 */
    boolean onClick() default false;
}
