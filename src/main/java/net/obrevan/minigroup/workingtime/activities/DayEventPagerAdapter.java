/*
 * Feeds the day details pager a fixed count of 10000 pages. Each page is a new DayDetailsFragment
 * that carries only its position under the "position" key.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import net.obrevan.minigroup.workingtime.ui.DayDetailsFragment;

class DayEventPagerAdapter extends FragmentStatePagerAdapter {

	final DayEventDetailsActivity activity;

	@Override public Fragment getItem(int position) {

		return newEventDetailsFragment(position);
	}

	/**
	 * A new fragment is built on every call; the state pager adapter saves and restores the pages
	 * it manages.
	 */
	public DayDetailsFragment newEventDetailsFragment(int position) {
		DayDetailsFragment frag = new DayDetailsFragment();
		Bundle b = new Bundle(); b.putInt("position", position);
		frag.setArguments(b);
		return frag;
	}

	public DayEventPagerAdapter(DayEventDetailsActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager); this.activity = activity; }

	@Override public int getCount() { return 10000; }
}
