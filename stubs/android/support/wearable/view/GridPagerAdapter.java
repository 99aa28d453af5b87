// Stand-in for the watch UI library's grid pager adapter (not served): rows of columns of pages,
// each page made and added to the container by instantiateItem.
package android.support.wearable.view;

import android.view.ViewGroup;

public abstract class GridPagerAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    public abstract Object instantiateItem(ViewGroup container, int row, int column);
}
