/*
 * Serves a fixed list of fragments as pages through FragmentStatePagerAdapter, and reports zero
 * pages when the list is null.
 */
package com.branero.puppymoney.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;

	public FragmentTabAdapter(FragmentManager fragmentManager,
			ArrayList<Fragment> fragments) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments != null ? fragments.get(position) : null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// After the state adapter destroys the page, the fragment at the same list position also
		// has its view removed from the container.
		container.removeView(((Fragment) fragments.get(position)).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		return obj;
	}
}
