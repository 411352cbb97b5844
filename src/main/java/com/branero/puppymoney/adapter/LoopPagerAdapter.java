package com.branero.puppymoney.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Reports Integer.MAX_VALUE pages so swiping never reaches an end; each position maps onto views
 * by modulo.
 */
public class LoopPagerAdapter extends PagerAdapter {

	private List<View> views;
	
	public LoopPagerAdapter(List<View> views) {
		this.views = views;
	}
	
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With two pages the same View can be asked to attach twice at positions n apart; views
		// must hold at least three entries to avoid that. An empty views list makes the modulo
		// throw.
		container.addView(views.get(position % views.size()));
		return views.get(position % views.size());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position % views.size()));
	}

}
