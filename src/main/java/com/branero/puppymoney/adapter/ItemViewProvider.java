/*
 * Row factory for BaseListAdapter, which passes its inflater and the row position but not the
 * data.
 */
package com.branero.puppymoney.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ItemViewProvider {
    View getView(LayoutInflater mInflater, int position, View convertView, ViewGroup parent);
}
