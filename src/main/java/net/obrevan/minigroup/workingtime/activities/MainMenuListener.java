package net.obrevan.minigroup.workingtime.activities;

import android.content.Intent;
import android.view.MenuItem;

import net.obrevan.minigroup.workingtime.R;
import net.obrevan.minigroup.workingtime.model.EventType;

/**
 * In and out are sent to every connected phone node, off the main thread since the node lookup
 * blocks; note opens the voice note screen.
 */
class MainMenuListener implements MenuItem.OnMenuItemClickListener {
    final MenuActivity activity;
    MainMenuListener(MenuActivity a) { activity = a; }
    @Override public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_watch_note) {
            activity.startActivity(new Intent(activity, NoteActivity.class));
            return true;
        }
        final String path = item.getItemId() == R.id.menu_watch_in ? EventType.TYPE_IN : EventType.TYPE_OUT;
        new Thread(new Runnable() {
            @Override public void run() {
                for (String nodeId : activity.getNodeIds()) {
                    activity.sendMessage(nodeId, path);
                }
            }
        }).start();
        return true;
    }
}
