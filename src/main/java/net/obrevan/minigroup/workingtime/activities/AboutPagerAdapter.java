/*
 * Supplies the about screen's pages and their titles to a view pager; FragmentPagerAdapter keeps
 * fragments it has built in its manager, so getItem is only asked for a page it has not made yet.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.about.AboutChangelogFragment;
import net.obrevan.minigroup.workingtime.about.AboutInfoFragment;
import net.obrevan.minigroup.workingtime.about.AboutSocialFragment;
import net.obrevan.minigroup.workingtime.about.AboutUsFragment;

/**
 * The four about tabs: info, us, social and changelog.
 */
class AboutPagerAdapter extends FragmentPagerAdapter {

	private final AboutActivity activity;

	AboutPagerAdapter(AboutActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0: return new AboutInfoFragment();
			case 1: return new AboutUsFragment();
			case 2: return new AboutSocialFragment();
			// Position 3, and any other value, falls through to the changelog.
			default: return new AboutChangelogFragment();
		}
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are taken by position from a string array whose order must match getItem and
		// which needs at least four entries, or this throws.
		return activity.getResources().getStringArray(R.array.array_about_tabs)[position];
	}
}
