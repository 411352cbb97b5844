package com.branero.puppymoney.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自定义Item，将Item的实现放入到接口中
 */

public interface ListItemViewProvider {
    /**
     * 初始化Item
     *
     * @return view
     */
    <T> View getView(LayoutInflater mInflater, List<T> data, int position, View convertView, ViewGroup parent);
}
