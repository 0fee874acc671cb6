/*
 * Supplies a fixed array of fragments and optional tab titles to a ViewPager through
 * FragmentPagerAdapter. The page count is the fragment array length, titles are read by the same
 * index, and destroyItem does nothing, so pages the pager drops are left in place.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Fragment页面适配器
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
	private Fragment[] fragments;
	private String[] tabTitle;

	public TabFragmentAdapter(FragmentManager fm, Fragment[] fragments,
			String[] tabTitle) {
		super(fm);
		this.fragments = fragments;
		this.tabTitle = tabTitle;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions run from 0 to length minus 1, so the modulo returns fragments[position]
		// unchanged; with 3 fragments, position 2 gives index 2.
		return fragments[position % fragments.length];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A non-null tabTitle needs at least as many entries as there are fragments, or this
		// throws ArrayIndexOutOfBoundsException.
		return tabTitle == null ? null : tabTitle[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// pages are kept instead of being destroyed
	}
}
