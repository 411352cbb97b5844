/*
 * List adapter that hands row building to a provider interface and reads its data from either an
 * ordinary List or a LinkedList. The active source is list whenever list is non-empty, otherwise
 * link; getCount, getItem and getList all follow that rule, so an empty list falls back to
 * whatever link holds. Each constructor and setter fills one source and empties or replaces the
 * other.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 自定义的BaseAdapter
 * 将Item的实现交给接口
 * 主要方法：
 * setContext 设置上下文
 * setList 使用List或LinkedList对Adapter数据源进行初始化
 * BaseListAdapter(Context context, List<T> list, ItemViewProvider adapterLi) 构造时使用对Item的自定义接口对其进行初始化
 * BaseListAdapter(Context context, List<T> list, ListItemViewProvider adapter) 构造时使用对Item的自定义接口对其进行初始化
 */

public class BaseListAdapter<T> extends BaseAdapter {
    private List<T> list = new ArrayList<T>();
    private LinkedList<T> link = new LinkedList<T>();
    /**
     * Provider used when set; it gets only the inflater and the position, so it has to reach the
     * data on its own.
     */
    private ItemViewProvider myBaseAdapterLi;
    private ListItemViewProvider myBaseAdapterListenners;
    private LayoutInflater mInflater;
    private Context context;


    public BaseListAdapter(Context context, LinkedList<T> link, ItemViewProvider myBaseAdapterLi) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        list.clear();
        this.link = link;
        this.myBaseAdapterLi = myBaseAdapterLi;
    }

    public BaseListAdapter(Context context, List<T> list, ItemViewProvider myBaseAdapterLi) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        link.clear();
        this.list = list;
        this.myBaseAdapterLi = myBaseAdapterLi;
    }

    public BaseListAdapter(Context context, List<T> list, ListItemViewProvider myBaseAdapter) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        link.clear();
        this.list = list;
        this.myBaseAdapterListenners = myBaseAdapter;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Example: with list empty and link holding 3 items this gives 3; once list has 2 items the
     * count is 2, whatever link holds.
     */
    @Override
    public int getCount() {
        if (list.isEmpty()) {
            return link.size();
        }
        return list.size();
    }

    public List<T> getList() {
        return list.isEmpty() ? link : list;
    }

    public void setList(List<T> list) {
        // Empties the stored LinkedList in place, so a LinkedList passed in earlier is cleared for
        // its caller too; this stops link from serving data when the new list is empty.
        link.clear();
        this.list = list;
    }

    /**
     * Replaces the current list with a new empty one, leaving the caller's own list object intact.
     */
    public void setList(LinkedList<T> link) {
        list = new ArrayList<T>();
        this.link = link;
    }

    @Override
    public Object getItem(int position) {
        if (list.isEmpty()) {
            return link.get(position);
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null provider passed to the constructor leaves both providers unset, and then null is
        // returned.
        if (myBaseAdapterLi != null) {
            return myBaseAdapterLi.getView(mInflater, position, convertView, parent);
        }
        if (myBaseAdapterListenners != null) {
            // This provider receives whichever of list or link is the active source.
            return myBaseAdapterListenners.getView(mInflater, getList(), position, convertView, parent);
        }
        return null;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null, which the base observable would reject with IllegalArgumentException.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
