// Stand-in for a footer-panel library whose package name is mangled (no real one can be found): a
// panel laid over the top or bottom edge of a list, holding an inflated view with a details part
// that can be folded away. It shows once show is asked for, and hands the list's scrolling to a
// listener.
package com.b.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class EdgePanel {

    private final Activity activity;
    private final PanelPosition position;
    private View panel;
    private View details;

    public EdgePanel(Activity activity, PanelPosition position) {
        this.activity = activity;
        this.position = position;
    }

    /** Inflates the panel over the list's edge, hidden until shown, and returns it. */
    public View attach(ListView list, int layoutResId, AbsListView.OnScrollListener listener) {
        ViewGroup parent = (ViewGroup) list.getParent();
        panel = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position == PanelPosition.TOP ? Gravity.TOP : Gravity.BOTTOM);
        panel.setVisibility(View.GONE);
        parent.addView(panel, params);
        list.setOnScrollListener(listener);
        return panel;
    }

    /** The part of the panel that folds away. */
    public void setDetailsView(View details) {
        this.details = details;
    }

    public View getDetailsView() {
        return details;
    }

    /** Shows the panel. */
    public void show(boolean animate) {
        panel.setVisibility(View.VISIBLE);
    }
}
