package net.obrevan.minigroup.workingtime.services;

import android.app.IntentService;
import android.content.Intent;

import net.obrevan.minigroup.workingtime.backup.WorkNotifications;

/**
 * Started by the end-of-day alarm that WorkDay.scheduleNotification sets; shows the end
 * notification.
 */
public class NotificationService extends IntentService {

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WorkNotifications.showEndNotification(this);
    }
}
