/*
 * Shows a swipeable viewer for a set of remote images that closes on a tap. baseInit reads the
 * relative paths from the "path" string-array extra and the starting index from "page" (default
 * 0). init then builds the pager, whose adapter count is the path array's length. Each page
 * inflates item_big_pic, shows its progress bar and asks ImageLoader2 for ApiConfig.baseUrl plus
 * that page's path. The loading listener puts the bitmap into the page's XImageView and hides the
 * bar on every outcome.
 */
package com.branero.puppymoney.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branero.puppymoney.R;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.ui.LazyViewPager;
import com.branero.puppymoney.ui.ximageview.XImageView;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.activity_big_pic)
public class BigPicActivity extends BaseActivity{
    @ViewInjector.BindView(viewId = R.id.viewPager)
    private LazyViewPager pager;

    /**
     * Starts as an empty array and is replaced in baseInit with the extra before the adapter reads
     * its length.
     */
    private String[] paths = new String[0];
    private int pos;

    @Override
    protected void baseInit() {
        super.baseInit();
        // Runs before init, so paths and pos are set by the time setupViewPager uses them.
        paths = getIntent().getStringArrayExtra("path");
        pos = getIntent().getIntExtra("page",0);
    }

    @Override
    protected void init(DisplayMetrics outMetrics) {
        setupViewPager();
    }

    private void setupViewPager() {
        pager.setOffscreenPageLimit(0);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.length;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets its own inflated view, progress bar and listener, so loads for
                // neighbouring pages update only their own widgets.
                View itemView = View.inflate(BigPicActivity.this, R.layout.item_big_pic, null);
                final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);
                XImageView xImageView = (XImageView) itemView.findViewById(R.id.xImageView);
                setupXImageView(xImageView, progressBar, position);
                container.addView(itemView);
                xImageView.setActionListener(new XImageView.OnActionListener() {
                    @Override
                    public void onSingleTapped(XImageView view, MotionEvent touchPoint,
                                               boolean isOutside) {
                        // A single tap anywhere, inside or outside the picture, closes the viewer.
                        finish();
                    }

                    @Override
                    public boolean onDoubleTapped(XImageView view, MotionEvent touchPoint) {
                        return false;
                    }

                    @Override
                    public void onLongPressed(XImageView view, MotionEvent touchPoint) {
                    }

                    @Override
                    public void onSetImageFinished(XImageView view, boolean success, Rect viewport) {
                    }
                });
                // The inflated page view itself is the key object, which is why isViewFromObject
                // compares by identity and destroyItem removes the object as a View.
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Jumps only after setAdapter, so the index is applied against a known page count; for
        // example three paths with "page" 2 open on the third image.
        pager.setCurrentItem(pos);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * position indexes paths directly, so it must lie in 0..paths.length-1, which holds because
     * the adapter reports paths.length as its count.
     */
    private void setupXImageView(final XImageView xImageView, final ProgressBar progressBar, final int position) {
        ImageLoader2.with(this).load(ApiConfig.baseUrl + paths[position]).
                placeholder(R.mipmap.pic_h_normal).
                listener(new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Failure and cancellation both hide the bar and show a toast, so the
                        // spinner never stays up after a load ends.
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showToast(BigPicActivity.this,"图片加载失败");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The bitmap is handed to the XImageView from the listener, so the image
                        // appears only after a successful load.
                        xImageView.setImage(loadedImage);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showToast(BigPicActivity.this,"图片加载取消");
                    }
                });
    }
}
