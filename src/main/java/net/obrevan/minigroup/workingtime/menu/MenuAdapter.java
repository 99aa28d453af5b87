/*
 * Builds a Menu from a resource by inflating it into a PopupMenu that is never shown, then lays
 * the items out as a single row of text pages with icons for a wearable grid pager. Taps go to
 * whichever listener setListener last stored.
 */
package net.obrevan.minigroup.workingtime.menu;

import android.app.Activity;
import android.support.wearable.view.GridPagerAdapter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * The watch menu: one page for each item of a menu resource, in a single row. Tapping a page hands
 * its item to the listener.
 */
public class MenuAdapter extends GridPagerAdapter {

    private final Activity activity;
    private final Menu menu;
    private MenuItem.OnMenuItemClickListener listener;

    public MenuAdapter(Activity activity, int menuResId) {
        this.activity = activity;
        // The throwaway anchor view only satisfies the PopupMenu constructor; the popup serves
        // just as a source of an inflated Menu.
        PopupMenu popup = new PopupMenu(activity, new View(activity));
        popup.getMenuInflater().inflate(menuResId, popup.getMenu());
        this.menu = popup.getMenu();
    }

    public void setListener(MenuItem.OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return menu.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int row, int column) {
        // With a single row, the column is the item's index in the menu.
        final MenuItem item = menu.getItem(column);
        TextView page = new TextView(activity);
        page.setText(item.getTitle());
        page.setTextColor(0xFFFFFFFF);
        page.setGravity(Gravity.CENTER);
        page.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        // Padding is in pixels, not density units.
        page.setPadding(24, 24, 24, 24);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setListener is called, a tap does nothing.
                if (listener != null) {
                    listener.onMenuItemClick(item);
                }
            }
        });
        container.addView(page);
        // The page view itself is the object the pager tracks for this position.
        return page;
    }
}
