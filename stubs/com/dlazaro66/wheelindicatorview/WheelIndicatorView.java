// Stand-in for the wheel-indicator library (not served): a ring whose items share the filled
// percent of a full turn, each in its colour.
package com.dlazaro66.wheelindicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelIndicatorView extends View {

    private final List<WheelIndicatorItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int filledPercent;

    public WheelIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setFilledPercent(int percent) {
        filledPercent = Math.max(0, Math.min(100, percent));
    }

    public void addWheelIndicatorItem(WheelIndicatorItem item) {
        items.add(item);
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * This only redraws; the wheel-indicator library's method animates the items filling in.
     */
    public void startItemsAnimation() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float total = 0;
        for (WheelIndicatorItem item : items) {
            total += item.getWeight();
        }
        float start = -90;
        for (WheelIndicatorItem item : items) {
            float sweep = total > 0 ? 360f * filledPercent / 100f * item.getWeight() / total : 0;
            paint.setColor(item.getColor());
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
