package com.branero.puppymoney.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports Integer.MAX_VALUE pages so swiping never reaches an end; each position maps onto views
 * by modulo.
 */
public class LoopPagerAdapter extends PagerAdapter {

	private List<View> views;

	private Map<View, Integer> positions = new HashMap<View, Integer>();
	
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
		// With few views the same View can be asked to attach twice at positions n apart; it is
		// moved to the newest position and only removed by that one. An empty views list makes
		// the modulo throw.
		View view = views.get(position % views.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		positions.put(view, position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = views.get(position % views.size());
		Integer current = positions.get(view);
		if (current == null || current == position) {
			container.removeView(view);
			positions.remove(view);
		}
	}

}
