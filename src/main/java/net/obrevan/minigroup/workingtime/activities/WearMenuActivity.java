package net.obrevan.minigroup.workingtime.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.m;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.q;
import com.google.android.gms.wearable.w;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.adapter.MenuPagerAdapter;
import net.obrevan.minigroup.workingtime.common.services.LocationService;

public class WearMenuActivity extends Activity implements l, m, o {

    GridViewPager pager;
    MenuPagerAdapter pagerAdapter;
    com.google.android.gms.common.api.i apiClient;
    /**
     * Refers to this activity. It is passed where an Activity context is needed.
     */
    private Activity activity2 = this;


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        pagerAdapter = new MenuPagerAdapter(activity2, getFragmentManager());

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new ShowEventClickListener(WearMenuActivity.this));

        // The casts pick which a(...) receives this activity, since it implements both l and m.
        apiClient = new com.google.android.gms.common.api.j(activity2).a(w.l)
                .a((l) this).a((m) this).b();

        // The client is created and these two calls are made only in onCreate, while onPause
        // undoes them.
        apiClient.b();
        w.c.a(apiClient, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors the two calls in onCreate, in the same order.
        apiClient.c();
        w.c.b(apiClient, this);
    }

    @Override
    public void a(Bundle bundle) {

        // Nothing starts unless apiClient.d() is true at this point.
        if (!apiClient.d()) {
            return;
        }

        new EventCancelDialogListener(this).execute(0);
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void a(ConnectionResult connectionResult) {

    }


    @Override
    public void a(final q messageEvent) {

        // a() can be null, so it is checked before equals. Only the NOTE_MESSAGE path opens the
        // note dialog.
        if (messageEvent.a() != null && messageEvent.a().equals(LocationService.NOTE_MESSAGE)) {
            // runOnUiThread makes the dialog work run on the UI thread, whichever thread delivers
            // this event.
            runOnUiThread(new NoteDialogListener(WearMenuActivity.this));
        }
    }
}
