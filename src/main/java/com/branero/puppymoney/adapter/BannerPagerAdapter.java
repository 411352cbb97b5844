/*
 * Feeds a ViewPager with one ImageView per banner URL, built once in the constructor and reused
 * for the adapter's whole life. With more than one URL, the pages are the last image, then every
 * image in order, then the first image again, so n URLs give n + 2 pages; a single URL gives one
 * page. For example, URLs a, b, c give pages c, a, b, c, a with tags 2, 0, 1, 2, 0. Every page
 * forwards clicks to pagerClick with the tag it holds under banner_index.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.PagerClickListener;
import com.branero.puppymoney.util.ImageLoader2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * banner adapter
 */
public class BannerPagerAdapter extends PagerAdapter implements PagerClickListener {

    private List<String> mList = new ArrayList<>();

    private Context mContext;

    /**
     * Pages in display order; instantiateItem and destroyItem use their position directly as an
     * index into this list.
     */
    private LinkedList<View> mViews;

    private LayoutInflater mInflater;

    public BannerPagerAdapter(Context context, List<String> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (list != null) {
            mViews = new LinkedList<>();
            // This loop runs once for a non-empty list, adding the last image first as a leading
            // copy for wrapping.
            for (int i = list.size() - 1; i >= 0 && i > list.size() - 2; i--) {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader2.with(context).load(list.get(i)).placeholder(R.mipmap.pic_normal).into(iv);
                // Tags hold the real list index, so clicks on the copies report the same index as
                // the original image. They are keyed: Glide keeps its request in the plain tag.
                iv.setTag(R.id.banner_index, i);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pagerClick((int) v.getTag(R.id.banner_index));
                    }
                });
                mViews.add(iv);
            }
            // Only a multi-image banner gets the full run plus the trailing copy of the first
            // image; with one URL, the leading loop has already added the only page.
            if (list.size() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    ImageView iv = new ImageView(mContext);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader2.with(context).load(list.get(i)).placeholder(R.mipmap.pic_normal).into(iv);
                    iv.setTag(R.id.banner_index, i);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pagerClick((int) v.getTag(R.id.banner_index));
                        }
                    });
                    mViews.add(iv);
                }
                // Trailing copy of the first image, tagged 0, so a click on it reports the same
                // index as the real first page.
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader2.with(context).load(list.get(0)).placeholder(R.mipmap.pic_normal).into(iv);
                iv.setTag(R.id.banner_index, 0);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pagerClick((int) v.getTag(R.id.banner_index));
                    }
                });
                mViews.add(iv);
            }
        }
    }

    /**
     * Receives the real list index of the clicked image; the body is empty, so clicks have no
     * effect unless a subclass overrides this.
     */
    @Override
    public void pagerClick(int position) {

    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view by its position; the view is never recreated, so instantiateItem
        // adds the same object again later.
        container.removeView(mViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mViews.get(position);
        container.addView(v);
        return v;
    }
}
