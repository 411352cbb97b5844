/*
 * Shows the "我的收藏" list, filled through BaseListAdapter with five identical "1" entries. Each row
 * inflates item_taels_new and opens BidDetailsActivity when tapped. The entries' contents are
 * never read, so only their count matters.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_collect)
public class CollectActivity extends BaseActivity {

	@ViewInjector.BindView(viewId = R.id.lv_main)
	private ListView listView;

	@Override
	protected void init(DisplayMetrics metrics) {
		TitleBarHelper.setTitle(this, "我的收藏");

		final List<String> list = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			list.add("1");
		}

		listView.setAdapter(new BaseListAdapter(this, list, new ItemViewProvider() { // 为listview设置数据集

					@Override
					public View getView(LayoutInflater inflater, int position, View view, ViewGroup parent) {

						// A recycled row view is reused as is, and a new one is inflated only when
						// none is given.
						if (view == null) {
							view = inflater.inflate(R.layout.item_taels_new, null);
						}

						// The listener is set on every getView call. It opens BidDetailsActivity
						// without title or borrowId extras.
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivity(IntentUtil.newSingleTopIntent(CollectActivity.this, BidDetailsActivity.class));
							}
						});

						return view;
					}
				}));
	}

	@Override
	public void onClick(View v) {

	}

}
