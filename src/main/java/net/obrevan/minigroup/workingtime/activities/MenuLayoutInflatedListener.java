/*
 * Runs when the watch view stub has inflated its round or square layout, then finds the grid pager
 * there and attaches the activity's menu adapter to it.
 */
package net.obrevan.minigroup.workingtime.activities;

import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;

import net.obrevan.minigroup.workingtime.R;

/**
 * Binds the menu pager once the stub has inflated its layout.
 */
class MenuLayoutInflatedListener implements WatchViewStub.OnLayoutInflatedListener {
    final MenuActivity activity;
    MenuLayoutInflatedListener(MenuActivity a) { activity = a; }
    @Override public void onLayoutInflated(WatchViewStub stub) {
        activity.gridPager = (GridViewPager) stub.findViewById(R.id.pager);
        activity.gridPager.setAdapter(activity.mainMenu);
    }
}
