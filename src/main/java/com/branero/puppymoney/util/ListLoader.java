/*
 * Loads a list of type T through a signed API request, parses the JSON array under a given key,
 * appends it to one shared items list and pushes that list into a BaseListAdapter.
 * bindPullToRefresh does the first load and reloads on pull-down, while loadList does a single
 * load. Optional listeners report refresh gestures and whether a response produced rows.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.util.Log;

import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.EventCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.ListModeListener;
import com.branero.puppymoney.ui.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListLoader<T> {
	
	// 数据缓存
	private List<T> items = new ArrayList<T>();
	// 下拉刷新时是否回调事件
	private boolean refreshEnabled = false;
	// 是否监听空判断
	private boolean emptyNotifyEnabled = false;
	// 下拉刷新监听
	private EventCallback refreshListener;
	// 空判断监听
	private ListModeListener emptyListener;
	// 自定义数据监听
	private JsonResponseCallback customListener;

	/**
	 * <p>
	 * 功能描述: 下拉刷新监听
	 * </p>
	 * 
	 * @param refreshListener
	 *            事件回调
	 * @param isRefresh
	 *            下拉刷新时是否回调事件
	 */
	public void setRefreshListener(EventCallback refreshListener, boolean isRefresh) {
		// refreshListener must be non-null when isRefresh is true, because the pull-down handler
		// calls it without a check.
		this.refreshListener = refreshListener;
		this.refreshEnabled = isRefresh;
	}

	/**
	 * <p>
	 * 功能描述: 空判断监听
	 * </p>
	 * 
	 * @param emptyListener
	 *            空判断回调
	 * @param isEmpty
	 *            是否监听空判断
	 */
	public void setEmptyListener(ListModeListener emptyListener, boolean isEmpty) {
		// Likewise, emptyListener must be non-null when isEmpty is true, because every response
		// path calls it under that flag.
		this.emptyListener = emptyListener;
		this.emptyNotifyEnabled = isEmpty;
	}

	/**
	 * <p>
	 * 功能描述: 列表下拉刷新加载适配器
	 * </p>
	 * 
	 * @param pullToRefresh
	 *            PullToRefresh
	 * @param adapter
	 *            适配器
	 * @param cls
	 *            ListItem数据类型
	 * @param key
	 *            json解析key
	 * @param keys
	 *            请求网络参数key
	 * @param values
	 *            请求网络参数value
	 */
	public void bindPullToRefresh(final PullToRefreshBase pullToRefresh, final BaseListAdapter adapter, final Class cls, final String key,
			final String[] keys, final String[] values) {
		final Context context = adapter.getContext();
		// Starts from an empty list so rebinding does not append to rows from an earlier binding.
		items.clear();
		/** 获取列表数据 */
		loadPageWithRefresh(context, keys, values, cls, adapter, pullToRefresh, key);
		/** 列表下拉刷新 */
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A fresh list replaces the old rows so the reloaded page is not appended after
				// them; the refresh event fires right after the request is sent, before its
				// response.
				items = new ArrayList<T>();
				// 请求网络数据
				loadPageWithRefresh(context, keys, values, cls, adapter, pullToRefresh, key);
				// 回调下拉刷新事件
				if (refreshEnabled) {
					refreshListener.onEvent();
				}
			}

			// Pull-up does nothing, so this gesture never loads further pages.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {}
		});
	}

	public void loadPageWithRefresh(final Context context, final String[] keys, final String[] values, final Class cls,
			final BaseListAdapter adapter, final PullToRefreshBase pullToRefresh, final String key) {

		SignedApiRequests.getInstance().sendSignedRequest(context, keys, values, new JsonResponseCallback() {

			@Override
			public void getRespons(JSONObject json, String msg, boolean isSuccess) {

				Log.e("loading1...>", "" + json.toString());
				try {
					// A non-null customListener takes the raw response, and the default parsing,
					// adapter update and empty checks are all skipped.
					if (customListener != null) {
						customListener.getRespons(json, msg, isSuccess);
					} else {
						// Ends the refresh indicator before parsing, so it stops even when the
						// result is empty or parsing throws.
						if (pullToRefresh.isRefreshing()) {
							pullToRefresh.onRefreshComplete();
						}
						List<T> ts = JsonHelper.fromJsonArray(json, cls, key);
						// Rows are appended, not replaced: with 10 rows held and 10 more returned,
						// the adapter gets 20. An empty or null result leaves the adapter
						// untouched, so previous rows stay visible while the empty listener gets
						// false.
						if (ts != null && !ts.isEmpty()) {
							items.addAll(ts);
							adapter.setList(items);
							adapter.notifyDataSetChanged();
							if (emptyNotifyEnabled) {
								emptyListener.isList(true);
							}
						} else {
							if (emptyNotifyEnabled) {
								emptyListener.isList(false);
							}
						}
					}
				} catch (Exception exception) {
					// Any failure, including a parse error, is reported as empty.
					if (emptyNotifyEnabled) {
						emptyListener.isList(false);
					}
					Log.e("error1:>>", "" + exception.toString());
				}
			}
		});
	}

	/**
	 * <p>
	 * 功能描述: 列表加载适配器
	 * </p>
	 * 
	 * @param cls
	 *            ListItem数据类型
	 * @param key
	 *            json解析key
	 * @param keys
	 *            请求网络参数key
	 * @param values
	 *            请求网络参数value
	 */
	public void loadList(BaseListAdapter adapter, final Class cls, final String key, final String[] keys, final String[] values) {
		final Context context = adapter.getContext();
		// loadList clears the list first; calling loadPage directly keeps the held rows and
		// appends the next response to them.
		items.clear();
		/** 获取列表数据 */
		loadPage(context, keys, values, cls, adapter, key);
	}

	public void loadPage(final Context context, final String[] keys, final String[] values, final Class cls, final BaseListAdapter adapter,
			final String key) {
		SignedApiRequests.getInstance().sendSignedRequest(context, keys, values, new JsonResponseCallback() {
			@Override
			public void getRespons(JSONObject json, String msg, boolean isSuccess) {
				Log.e("loading2...>", "" + json.toString());
				try {
					if (customListener != null) {
						customListener.getRespons(json, msg, isSuccess);
					} else {
						List<T> ts = JsonHelper.fromJsonArray(json, cls, key);
						if (ts != null && !ts.isEmpty()) {
							items.addAll(ts);
							adapter.setList(items);
							adapter.notifyDataSetChanged();
							if (emptyNotifyEnabled) {
								emptyListener.isList(true);
							}
						} else {
							if (emptyNotifyEnabled) {
								emptyListener.isList(false);
							}
						}
					}
				} catch (Exception exception) {
					if (emptyNotifyEnabled) {
						emptyListener.isList(false);
					}
					Log.e("error2:>>", "" + exception.toString());
				}
			}
		});
	}
}
