/*
 * An ImageButton that always ends up square: after the normal measurement, its height is forced to
 * match its measured width.
 */
package net.obrevan.minigroup.workingtime.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class WearButton extends ImageButton {

    public WearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WearButton(Context context) {
        super(context);
    }

    public WearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // super.onMeasure must run first so that getMeasuredWidth returns this pass's value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // The height spec is ignored, so a width of 120px gives 120x120 even if the parent gave
        // more height.
        setMeasuredDimension(width,width);
    }
}
