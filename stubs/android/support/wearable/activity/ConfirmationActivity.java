// Stand-in for the watch UI library's confirmation screen (not served): shows the message it is
// given, then closes after a moment.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity implements Runnable {

    public static final int SUCCESS_ANIMATION = 1;
    public static final int FAILURE_ANIMATION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(getIntent().getStringExtra("message"));
        message.setTextColor(getIntent().getIntExtra("animation_type", SUCCESS_ANIMATION) == FAILURE_ANIMATION
                ? 0xFFE53935 : 0xFF43A047);
        setContentView(message);
        new Handler().postDelayed(this, 1500);
    }

    @Override
    public void run() {
        finish();
    }
}
