/*
 * Callback that hands a single CommendBid result to its receiver.
 */
package com.branero.puppymoney.callback;

import com.branero.puppymoney.mode.bean.CommendBid;

public interface BidResultCallback {
    void onResulted(CommendBid commendBid);
}
