/*
 * Serves pages straight from the caller's list. getCount and getItem read the list on each call,
 * and FragmentStatePagerAdapter destroys off-screen pages, keeping their saved state, then calls
 * getItem again when they come back.
 */
package com.talletra;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages are the fragments of the given list, which the caller may rebuild in place; after that,
 * notifyDataSetChanged replaces every page with the list's new fragments.
 */
public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * This is the caller's list itself, not a copy, so changes to it show after
	 * notifyDataSetChanged.
	 */
	private List<Fragment> list;

	public MyViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * No page is kept across notifyDataSetChanged, so the rebuilt list's fragments are shown.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
