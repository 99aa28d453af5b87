/*
 * A row layout for WearableListView that restyles its two text views as the row moves into or out
 * of the list's center. onFinishInflate looks up the day and hours views and caches their base
 * typeface and text sizes. The list then calls the two proximity callbacks, which switch between
 * an opaque, larger, bold-day style and a half-transparent, smaller, normal-day style.
 */
package net.obrevan.minigroup.workingtime.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obrevan.minigroup.workingtime.R;

public class WearableListItemLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {

    private TextView dayView;
    private TextView hoursView;
    private float dayTextSize;
    private float hoursTextSize;
    private Typeface typeface;
    /**
     * Alpha used for both text views while the row is away from the center.
     */
    private final float dimAlpha = 0.5f;

    public WearableListItemLayout(Context context) {
        this(context, null);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain TextViews with the ids day and hours, or the casts and
        // the later calls fail.
        dayView = (TextView) findViewById(R.id.day);
        hoursView = (TextView) findViewById(R.id.hours);
        // The base typeface is captured once, so later BOLD and NORMAL styles are always applied
        // to the original face and not to an already bolded one.
        typeface = dayView.getTypeface();
        dayTextSize = dayView.getTextSize();
        hoursTextSize = hoursView.getTextSize();
    }

    // Highlighted look: opaque, larger text, bold day
    @Override
    public void onCenterPosition(boolean animate) {
        dayView.setAlpha(1f);
        hoursView.setAlpha(1f);
        // Sizes are in sp, so they scale with the user's font setting, and the centered row is 2sp
        // larger than the off-center one for each view (18/20 against 16/18).
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        hoursView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        // The animate flag is not used, and both styles are applied at once.
        dayView.setTypeface(typeface, Typeface.BOLD);
    }

    // Dimmed look: translucent, smaller text, normal day
    @Override
    public void onNonCenterPosition(boolean animate) {
        dayView.setAlpha(dimAlpha);
        hoursView.setAlpha(dimAlpha);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        hoursView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        dayView.setTypeface(typeface, Typeface.NORMAL);
    }
}
