/*
 * Shows a paged view of event lists. onCreate runs the superclass setup, inflates the pager
 * layout, attaches an EventListPagerAdapter built from this activity and its support fragment
 * manager, and then picks the page the pager opens on.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.adapter.DayHoursAdapter;

public class MonthsPagerActivity extends MonthEventListActivity {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById, or the pager lookup finds nothing.
        setContentView(R.layout.activity_months_pager);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        EventListPagerAdapter pagerAdapter = new EventListPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Opens the pager thirteen pages before the last one: with a count of 24, the starting
        // item is 24 - 12 - 1 = 11.
        pager.setCurrentItem(pagerAdapter.getCount() - 12 - 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
}
