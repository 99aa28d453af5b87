package net.obrevan.minigroup.workingtime;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import net.obrevan.minigroup.workingtime.activities.EventActivity;
import net.obrevan.minigroup.workingtime.application.AtWorkApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Before
    public void inline() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @Test
    public void punch() {
        EventActivity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        a.findViewById(R.id.event_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("in", AtWorkApplication.getDatabase().getLastEvent(true, true).getType());
        assertEquals("Out", ((TextView) a.findViewById(R.id.event_type_text)).getText().toString());
    }
}
