/*
 * Pager adapter whose items are prebuilt Views, added and removed as pages; the item list can be
 * swapped with or without a redraw.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ListPagerAdapter<T> extends PagerAdapter {
    private List<T> items = new ArrayList<T>();
    private Context context;

    /**
     * 填充器
     */
    private LayoutInflater inflater;

    public ListPagerAdapter(Context context, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Replaces the pages without notifying the pager; use updateItems when the pager should
     * redraw.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view passed as object, so it stays correct after updateItems.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every item must be a View, or this cast throws ClassCastException.
        View view = (View) items.get(position);
        container.addView(view);

        return view;
    }

    /**
     * Notifies, swaps the list, then notifies again, so the pager rebuilds its pages from the new
     * items.
     */
    public void updateItems(List<T> items) {
        super.notifyDataSetChanged();
        this.items = items;
        notifyDataSetChanged();
    }
}
