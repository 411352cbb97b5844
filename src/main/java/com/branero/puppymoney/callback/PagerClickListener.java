/*
 * Listener that receives the position of a clicked pager item.
 */
package com.branero.puppymoney.callback;

public interface PagerClickListener {

    /**
     * 自定义的回调接口
     *
     * @param position
     */
    public void pagerClick(int position);
}
