/*
 * The constructor builds seven rows from three parallel arrays of ids, resource titles and icons,
 * flags the row whose id equals activeItem, and hooks a drawer toggle to the toolbar. A tap closes
 * the drawer and, unless the row is the active one, starts the matching screen. The remaining
 * methods open, close or redraw that same drawer through its START edge.
 */
package net.obrevan.minigroup.workingtime.view.drawerlayout;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.activities.AboutActivity;
import net.obrevan.minigroup.workingtime.activities.EventActivity;
import net.obrevan.minigroup.workingtime.activities.EventsCalendarActivity;
import net.obrevan.minigroup.workingtime.activities.ExportActivity;
import net.obrevan.minigroup.workingtime.activities.MonthEventListActivity;
import net.obrevan.minigroup.workingtime.activities.PreferencesActivity;
import net.obrevan.minigroup.workingtime.activities.WeekChartActivity;
import net.obrevan.minigroup.workingtime.activities.WeekEventListActivity;
import net.obrevan.minigroup.workingtime.adapter.DrawerMenuAdapter;
import net.obrevan.minigroup.workingtime.preferences.AppPreferences;

/**
 * The side drawer of every top-level screen: lists the screens, opens the one tapped and drives
 * the toolbar's drawer toggle. Its layout needs a drawer_layout holding a drawer_list.
 */
public class DrawerController implements AdapterView.OnItemClickListener {

    private final AppCompatActivity activity;
    private final DrawerLayout drawerLayout;
    private final ListView drawerList;
    private final ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the rows built once in the constructor; onItemClick reads them back by list position.
     */
    private final DrawerMenuAdapter adapter;

    /**
     * activeItem is one of the DrawerMenuItem ids, and MENU_NONE (-1) equals none of the seven, so
     * no row is marked active and every tap opens a screen. The activity's content view must
     * already be set, or both findViewById calls return null.
     */
    public DrawerController(AppCompatActivity activity, Toolbar toolbar, int activeItem) {
        this.activity = activity;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerList = (ListView) activity.findViewById(R.id.drawer_list);
        ArrayList items = new ArrayList();
        int[] ids = {DrawerMenuItem.MENU_HOME, DrawerMenuItem.MENU_EVENT_LIST, DrawerMenuItem.MENU_EVENTS_CALENDAR,
                DrawerMenuItem.MENU_WEEK_CHART, DrawerMenuItem.MENU_EXPORT, DrawerMenuItem.MENU_SETTINGS,
                DrawerMenuItem.MENU_ABOUT};
        String[] titles = activity.getResources().getStringArray(R.array.array_drawer_menu);
        int[] icons = {R.drawable.ic_drawer_home, R.drawable.ic_drawer_event_list, R.drawable.ic_drawer_calendar,
                R.drawable.ic_drawer_chart, R.drawable.ic_drawer_export, R.drawable.ic_drawer_settings,
                R.drawable.ic_drawer_about};
        // The three arrays are read with the same index, so they must stay in the same order, and
        // the title array resource needs at least seven entries or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            // For activeItem MENU_EXPORT (4), only the fifth row, i = 4, gets active = true.
            items.add(new DrawerMenuItem(ids[i], titles[i], icons[i], ids[i] == activeItem));
        }
        adapter = new DrawerMenuAdapter(activity, R.layout.list_item_drawer_menu, items);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(this);
        // Once registered as a drawer listener, the toggle keeps the toolbar icon in step with the
        // drawer as it opens and closes.
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open,
                R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from the adapter by position, so position 0 is MENU_HOME and position 6 is
        // MENU_ABOUT.
        DrawerMenuItem item = (DrawerMenuItem) adapter.getItem(position);
        // The drawer closes before the active check, so tapping the current screen's row only
        // closes it.
        closeDrawer();
        if (item.isActive()) {
            return;
        }
        Class target;
        switch (item.getId()) {
            case DrawerMenuItem.MENU_HOME: target = EventActivity.class; break;
            case DrawerMenuItem.MENU_EVENT_LIST:
                // the period setting picks the list, as the home screen's menu does
                target = AppPreferences.getPeriod(activity) == 0 ? WeekEventListActivity.class
                        : MonthEventListActivity.class;
                break;
            case DrawerMenuItem.MENU_EVENTS_CALENDAR: target = EventsCalendarActivity.class; break;
            case DrawerMenuItem.MENU_WEEK_CHART: target = WeekChartActivity.class; break;
            case DrawerMenuItem.MENU_EXPORT: target = ExportActivity.class; break;
            case DrawerMenuItem.MENU_SETTINGS: target = PreferencesActivity.class; break;
            // MENU_ABOUT and any id not listed above both open AboutActivity.
            default: target = AboutActivity.class; break;
        }
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * One drawer layout serves every screen size, so the drawer is never pinned open.
     */
    public boolean isLargeVersion() {
        return false;
    }

    public boolean isDrawerOpen() {
        // START is the leading edge, so these calls also work in right-to-left layouts.
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Rows are immutable and built once, so this only redraws them; which row is active cannot
     * change after construction.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The toolbar shows a back arrow instead of the drawer icon; it goes back.
     */
    public void showBackArrow() {
        // With the indicator off, the toggle shows the up arrow enabled below. The activity must
        // have a support action bar, because getSupportActionBar returns null otherwise.
        drawerToggle.setDrawerIndicatorEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With the indicator disabled, taps on the navigation button reach this listener, which
        // hands them to the activity's Back handling.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Returned so the screen can work with the same toggle the drawer layout notifies.
     */
    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }
}
