package net.obrevan.minigroup.workingtime.view;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;

/**
 * Shows the current time, in the device's 12 or 24 hour format, and updates it every second
 * while attached to a window.
 */
public class CustomDigitalClock extends TextView implements Runnable {

    private final Handler handler = new Handler();

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        run();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        setText(DateFormat.getTimeFormat(getContext()).format(new Date()));
        handler.postDelayed(this, 1000);
    }
}
