/*
 * Discovery tab that shows a grid of seven fixed entries and opens a screen when one is tapped.
 * Each cell's icon and label are read by position from the parallel arrays iconResId and resName.
 * The view is built once through ViewInjector and cached in rootView, so later onCreateView calls
 * return the same tree after detaching it from any previous parent. The adapter's list holds only
 * empty strings: the list sets the number of cells, and getView takes the real content from the
 * arrays.
 */
package com.branero.puppymoney.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.NewsNoticeActivity;
import com.branero.puppymoney.ui.LineGridView;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;

@ViewInjector.ContentView(layoutId = R.layout.fragment_commercial)
public class CommercialFragment extends Fragment {
	@ViewInjector.BindView(viewId = R.id.center_tv)
	TextView topbar_tv;

	@ViewInjector.BindView(viewId = R.id.gv_main)
	private LineGridView gridView;

	/**
	 * Kept across onCreateView calls, so the grid, adapter and click listener are set up once per
	 * fragment instance.
	 */
	private View rootView;
	/**
	 * Must match resName index by index and in length, since getView reads both arrays with the
	 * same position. If resName were shorter, ArrayIndexOutOfBoundsException would be thrown.
	 */
	int[] iconResId = { R.mipmap.xinshou, R.mipmap.pingtai, R.mipmap.qianqian,
			R.mipmap.jituan,R.mipmap.hezuo,
			R.mipmap.lianxi,R.mipmap.xinwen };
	String[] resName = { "新手引导", "平台简介", "关于钱钱", "股东介绍", "合作伙伴", "联系我们","新闻公告" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = ViewInjector.injectFragmentViews(this);
			// init runs only on first creation, because it needs the fields that the injection
			// just bound.
			init();
		}
		// The cached view may still be attached to the container from an earlier creation.
		// Returning it while it still has a parent would make the framework throw
		// IllegalStateException when it adds the view again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void init() {
		topbar_tv.setText("发现");
		
		// One empty placeholder per icon gives the adapter a count of seven.
		ArrayList<String> listss = new ArrayList<>();
		for(int i=0 ;i<iconResId.length ;i++){
			listss.add("");
		}
		
		BaseListAdapter<String> adapters = new BaseListAdapter<String>(getActivity(), listss, new ItemViewProvider() {
					@Override
					public View getView(LayoutInflater inflater, int position,
							View convertView, ViewGroup parent) {
						// Recycled cells are reused. Because the layout is inflated with a null
						// parent, layout params on the root of item_find are not applied.
						if (convertView == null) {
							convertView = inflater
									.inflate(R.layout.item_find, null);
						}
						ImageView iv = (ImageView) convertView
								.findViewById(R.id.iv_novice_guidance);
						TextView tv = (TextView) convertView
								.findViewById(R.id.name);
						iv.setImageResource(iconResId[position]);
						tv.setText(resName[position]);
						// Each cell is at least one third of the screen width tall.
						convertView.setMinimumHeight(DisplayUtils.getScreenWidth() / 3);
						return convertView;
					}
				});
		gridView.setAdapter(adapters);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 to 5 open BannerWebViewActivity with a title extra equal to resName
				// at that position, plus a fixed id extra. Position 6 opens NewsNoticeActivity
				// with no extras. If the arrays are reordered, these cases must be changed to
				// match.
				switch (position) {
				case 0:
					 startActivity(IntentUtil.newSingleTopIntent(getActivity(), BannerWebViewActivity.class).putExtra("title", "新手引导").putExtra("id", "125"));
					break;
				case 1:
					 startActivity(IntentUtil.newSingleTopIntent(getActivity(), BannerWebViewActivity.class).putExtra("title", "平台简介").putExtra("id", "126"));
					break;
				case 2:
					 startActivity(IntentUtil.newSingleTopIntent(getActivity(), BannerWebViewActivity.class).putExtra("title", "关于钱钱").putExtra("id", "127"));
					break;
				case 3:
					 startActivity(IntentUtil.newSingleTopIntent(getActivity(), BannerWebViewActivity.class).putExtra("title", "股东介绍").putExtra("id", "128"));
					break;
				case 4:
					 startActivity(IntentUtil.newSingleTopIntent(getActivity(), BannerWebViewActivity.class).putExtra("title", "合作伙伴").putExtra("id", "129"));
					break;
				case 5:
					 startActivity(IntentUtil.newSingleTopIntent(getActivity(), BannerWebViewActivity.class).putExtra("title", "联系我们").putExtra("id", "130"));
					break;
				case 6:
					 startActivity(IntentUtil.newSingleTopIntent(getActivity(), NewsNoticeActivity.class));
					break;
				default:
					break;
				}
			}
		});
		
		
	}
}
