/*
 * Abstract base for chart pagers that keep page state in the fragment manager; each subclass
 * decides how a page is built.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import net.obrevan.minigroup.workingtime.ui.MonthChartFragment;

/**
 * Base of the chart pagers: one chart page per position.
 */
public abstract class ActivityPagerAdapter extends FragmentStatePagerAdapter {

    public ActivityPagerAdapter(Activity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Builds the chart fragment for a page index; the subclass decides what the index counts.
     */
    public abstract MonthChartFragment getWeekPage(int position);
}
