// Stands in for SwipeToLoadLayout's OnLoadMoreListener (com.github.Aspsine:SwipeToLoadLayout).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
