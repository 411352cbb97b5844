/*
 * Pager adapter whose items are ready-made GridView pages: instantiateItem attaches the GridView
 * at the position, and destroyItem detaches the object it is given.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter<T> extends PagerAdapter {
    private List<T> items = new ArrayList<T>();
    private Context context;

    /**
     * 填充器
     */
    private LayoutInflater inflater;



    public GridPagerAdapter(Context context, List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        container.removeView((View) object);
    }

    /**
     * A null argument becomes an empty list, so getCount never meets null; no redraw is requested
     * here, so callers must call notifyDataSetChanged afterwards.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        }else{
        this.items = items;}
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every item must be a GridView, or this cast throws ClassCastException.
        GridView gridView = (GridView) this.items.get(position);
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
