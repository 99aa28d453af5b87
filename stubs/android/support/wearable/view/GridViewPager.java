// Stand-in for the watch UI library's grid pager (not served): shows the adapter's pages side by
// side, a row at a time, in a horizontally scrolling strip.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class GridViewPager extends HorizontalScrollView {

    private final LinearLayout container;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        addView(container);
    }

    public void setAdapter(GridPagerAdapter adapter) {
        container.removeAllViews();
        for (int row = 0; row < adapter.getRowCount(); row++) {
            for (int column = 0; column < adapter.getColumnCount(row); column++) {
                adapter.instantiateItem(container, row, column);
            }
        }
    }
}
