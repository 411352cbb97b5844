/*
 * Drives paged loading of a pull-to-refresh list. bindPagedList appends the page-number key to the
 * caller's query keys, requests page 1, and installs a listener that reloads page 1 on pull-down
 * and asks for the next page on pull-up. Each request goes through SignedApiRequests, and the
 * response handler reads a total count, parses the rows under listKey with JsonHelper, appends
 * them to the shared items list and hands that list to the adapter. pageNumber and items are
 * shared by every request of one instance, so one instance serves one list. Optional listeners
 * hear whether rows exist and when a pull-down happened.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.util.Log;

import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.callback.EventCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.ListModeListener;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 分页util util封装
 * 
 * Description:根据活动需求传入不同的adapter实现;传出Json <br/>
 */
public class PageUtil<T> {

	/**
	 * Read only once, inside bindPagedList, where it becomes the last query key, so setPageKey
	 * must be called before binding to take effect.
	 */
	private String pageKey = "currPage"; // json中页码的键值对key
	/**
	 * One-based: reset to 1 on bind and pull-down, raised on pull-up, and lowered again when a
	 * response is refused while above 1.
	 */
	private int pageNumber = 1; // 页码
	/**
	 * Collects every page received since the last reset; this same list object is what the adapter
	 * gets through setList.
	 */
	private List<T> items; // 列表
	/**
	 * When set, it takes over the whole response, but only in the BaseListAdapter path.
	 */
	private JsonResponseCallback responseCallback; // 收到数据的回调
	private EventCallback refreshListener; // 下拉刷新之后的回调接口
	private ListModeListener listStateListener; // 列表状态的回调
	/**
	 * refreshListener is called only when this is true and is not null-checked, so passing true
	 * requires a listener.
	 */
	private boolean refreshEnabled; // 下拉刷新后是否回调
	/**
	 * Same rule as refreshEnabled: listStateListener is used without a null check whenever this is
	 * true.
	 */
	private boolean listStateEnabled; // 列表状态是否回调
	/**
	 * Unlike pageKey, this field is read on every request, including later pulls, so changing it
	 * after binding affects the next page.
	 */
	private String listKey; //列表中的key值
	
	/**
	 * Starts with an empty list, both optional listeners switched off, and rows read from the
	 * "list" key.
	 */
	public PageUtil() {
		items = new ArrayList<T>();
		refreshEnabled = false;
		listStateEnabled = false;
		listKey = "list";
	}

	/**
	 * 设置数据的回调
	 * @param responseCallback
	 */
	public void setResponseCallback(JsonResponseCallback responseCallback) {
		this.responseCallback = responseCallback;
	}

	/**
	 * 设置下拉刷新的回调
	 * @param refreshListener
	 */
	public void setRefreshListener(EventCallback refreshListener,boolean refreshEnabled) {
		this.refreshListener = refreshListener;
		this.refreshEnabled = refreshEnabled;
	}

	/**
	 * 设置列表状态的监听
	 * @param listStateListener
	 */
	public void setListStateListener(ListModeListener listStateListener,boolean listStateEnabled) {
		this.listStateListener = listStateListener;
		this.listStateEnabled = listStateEnabled;
	}

	/**
	 * 设置Json中的页码字段名(除了currPage)
	 * 
	 * @param pageKey
	 */
	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
	}
	
	/**
	 * 设置list列表数据的key
	 * @param listKey
	 */
	public void setListKey(String listKey) {
		this.listKey = listKey;
	}

	/**
	 * 使用BaseListAdapter分页时的列表加载初始化方法
	 * 
	 * @param pullToRefresh
	 * @param adapter
	 * @param classOfT
	 * @param keys
	 * @param values
	 */
	public void bindPagedList(final PullToRefreshBase pullToRefresh,
			final BaseListAdapter adapter, final Class classOfT,
			final String[] keys, final String[] values) {

		// values needs at least keys.length entries. For example, keys {"type"} and values {"2"}
		// become {"type","currPage"} and {"2","1"}.
		final String[] keysWithPage = new String[keys.length + 1];
		final String[] valuesWithPage = new String[values.length + 1];
		for (int i = 0; i < keys.length; i++) {
			keysWithPage[i] = keys[i];
			valuesWithPage[i] = values[i];
		}
		
		keysWithPage[keysWithPage.length - 1] = pageKey;
		final Context context = adapter.getContext();
		// Rebinding starts again from page 1 with no rows kept from an earlier binding.
		items.clear();
		pageNumber = 1;
		valuesWithPage[valuesWithPage.length - 1] = "" + pageNumber;
		requestPage(context, keysWithPage, valuesWithPage, classOfT, adapter,
				pullToRefresh,listKey);
		// The listener captures the same two arrays; each pull rewrites only the last value slot.
		pullToRefresh.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A new list is assigned instead of clearing the old one. The adapter keeps the
				// list it was last given until the first page's response calls setList again, with
				// no rows when that page holds none.
				items =new ArrayList<T>();
				pageNumber = 1;
				valuesWithPage[valuesWithPage.length - 1] = "" + pageNumber;
				requestPage(context, keysWithPage, valuesWithPage, classOfT,
						adapter, pullToRefresh,listKey);
				
				// Called as soon as requestPage returns, without waiting for this page's response
				// to be handled.
				if (refreshEnabled) {
					refreshListener.onEvent();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page number is advanced before the response arrives; a refused response
				// moves it back.
				pageNumber++;
				valuesWithPage[valuesWithPage.length - 1] = "" + pageNumber;
				requestPage(context, keysWithPage, valuesWithPage, classOfT,
						adapter, pullToRefresh,listKey);
			}
		});
	}

	/**
	 * 使用BindingAdapter分页时的列表加载初始化方法
	 * 
	 * @param pullToRefresh
	 * @param adapter
	 * @param classOfT
	 * @param keys
	 * @param values
	 */
	public void bindPagedList(final PullToRefreshBase pullToRefresh,
			final BindingAdapter adapter, final Class classOfT,
			final String[] keys, final String[] values) {

		// Same setup as the BaseListAdapter overload; only the requestPage overload it reaches
		// differs.
		final String[] keysWithPage = new String[keys.length + 1];
		final String[] valuesWithPage = new String[values.length + 1];
		for (int i = 0; i < keys.length; i++) {
			keysWithPage[i] = keys[i];
			valuesWithPage[i] = values[i];
		}

		keysWithPage[keysWithPage.length - 1] = pageKey;
		final Context context = adapter.getContext();
		items.clear();
		pageNumber = 1;
		valuesWithPage[valuesWithPage.length - 1] = "" + pageNumber;
		requestPage(context, keysWithPage, valuesWithPage, classOfT, adapter,
				pullToRefresh,listKey);
		pullToRefresh.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				items =  new ArrayList<T>();
				pageNumber = 1;
				valuesWithPage[valuesWithPage.length - 1] = "" + pageNumber;
				requestPage(context, keysWithPage, valuesWithPage, classOfT,
						adapter, pullToRefresh,listKey);
				if (refreshEnabled) {
					refreshListener.onEvent();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				pageNumber++;
				valuesWithPage[valuesWithPage.length - 1] = "" + pageNumber;
				requestPage(context, keysWithPage, valuesWithPage, classOfT,
						adapter, pullToRefresh,listKey);
			}
		});
	}

	/**
	 * 加载分页数据的默认方法
	 * 
	 * @param context
	 * @param keys
	 * @param values
	 * @param classOfT
	 * @param adapter
	 * @param refreshView
	 * @param listKey
	 */
	private void requestPage(final Context context, String[] keys,
			String[] values, final Class classOfT, final BaseListAdapter adapter,
			final PullToRefreshBase refreshView,final String listKey) {

		// Sends the keys and values as a signed request, and the anonymous callback applies the
		// page to items and the adapter.
		SignedApiRequests.getInstance().sendSignedRequest(context, keys, values,
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject json, String resultCode,
							boolean falg) {
                        Log.e("load1...>",json.toString());
						// A refused page is asked for again by the next pull-up.
						if (!falg && pageNumber > 1) {
							pageNumber--;
						}
						try {
							// With a responseCallback set, nothing else happens here: the refresh
							// indicator is not stopped, items is unchanged and the adapter is not
							// updated.
							if (responseCallback != null) {
								responseCallback
										.getRespons(json, resultCode, falg);
							} else {
								if (refreshView.isRefreshing()) {
									refreshView.onRefreshComplete();
								}
								
								// The total comes from "totalNum", else from "totleNum", and stays
								// 0 when neither is present or both are null.
								int totleNum=0;
								if(json.has("totalNum")&&!json.isNull("totalNum")){
									totleNum = json.getInt("totalNum");
								}else if(json.has("totleNum")&&!json.isNull("totleNum")){
									totleNum = json.getInt("totleNum");
								}
								
								// Rows are parsed only while fewer are held than the total. For
								// example, with a total of 25, 20 held rows lead to parsing, but
								// 25 held rows go to the last-page branch.
								if (items.size() < totleNum) {
									List<T> list = JsonHelper.fromJsonArray(
											json, classOfT,listKey);
									if (!list.isEmpty()) {
										items.addAll(list);
										adapter.setList(items);
										adapter.notifyDataSetChanged();
										if (listStateEnabled) {
											listStateListener.isList(true);
										}
									} else {
										// An empty page still pushes items, so the fresh empty
										// list left by a pull-down replaces the old rows on
										// screen.
										adapter.setList(items);
										adapter.notifyDataSetChanged();
										if (listStateEnabled) {
											listStateListener.isList(false);
										}
									}

								} else {
									// With every row already held, a positive total only shows the
									// last-page toast and leaves the adapter alone. A zero total
									// pushes the empty list, and a negative total does neither.
									if (totleNum > 0) {
										ToastUtil.showToast(context, "已经是最后一页了");
									}else if(totleNum == 0){
										adapter.setList(items);
										adapter.notifyDataSetChanged();
										if (listStateEnabled) {
											listStateListener.isList(false);
										}
									}
								}
							}
						} catch (JSONException e) {
							// A JSONException reports no rows but leaves the adapter as it was.
							if (listStateEnabled) {
								listStateListener.isList(false);
							}
							Log.e("error:>>", e.toString());
						}
					}
				});
	}
	
	/**
	 * 加载分页数据的默认方法
	 * 
	 * @param context
	 * @param keys
	 * @param values
	 * @param classOfT
	 * @param adapter
	 * @param refreshView
	 * @param listKey
	 */
	private void requestPage(final Context context, String[] keys,
			String[] values, final Class classOfT, final BindingAdapter adapter,
			final PullToRefreshBase refreshView,final String listKey) {

		// Mirrors the BaseListAdapter handler, but never consults responseCallback, so
		// setResponseCallback has no effect on BindingAdapter lists.
		SignedApiRequests.getInstance().sendSignedRequest(context, keys, values,
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject json, String resultCode,
							boolean falg) {
						Log.e("load2...>",json.toString());
						if (!falg && pageNumber > 1) {
							pageNumber--;
						}
						try {
							// The indicator is stopped before parsing, so it also ends when the
							// JSON cannot be read.
							if (refreshView.isRefreshing()) {
								refreshView.onRefreshComplete();
							}
							
							int totleNum=0;
							if(json.has("totalNum")&&!json.isNull("totalNum")){
								totleNum = json.getInt("totalNum");
							}else if(json.has("totleNum")&&!json.isNull("totleNum")){
								totleNum = json.getInt("totleNum");
							}
							
							// Same count rule as the other overload: rows are appended only while
							// items holds fewer than the total.
							if (items.size() < totleNum) {
								List<T> list = JsonHelper.fromJsonArray(json,
										classOfT,listKey);
								if (!list.isEmpty()) {
									items.addAll(list);
									adapter.setList(items);
									adapter.notifyDataSetChanged();
									if (listStateEnabled) {
										listStateListener.isList(true);
									}
								} else {
									adapter.setList(items);
									adapter.notifyDataSetChanged();
									if (listStateEnabled) {
										listStateListener.isList(false);
									}
								}

							} else {
								// At or past the total, the adapter is touched only when the total
								// is zero.
								if (totleNum > 0) {
									ToastUtil.showToast(context, "已经是最后一页了");
								}else if(totleNum == 0){
									adapter.setList(items);
									adapter.notifyDataSetChanged();
									if (listStateEnabled) {
										listStateListener.isList(false);
									}
								}
							}
						} catch (JSONException e) {
							if (listStateEnabled) {
								listStateListener.isList(false);
							}
							Log.e("error:>>", e.toString());
						}
					}
				});
	}

}
