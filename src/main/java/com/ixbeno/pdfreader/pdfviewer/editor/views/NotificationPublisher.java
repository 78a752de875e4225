/*
 * Takes a ready-built Notification and its id from the received intent and posts them through the
 * system NotificationManager. The sender builds the content.
 */
package com.ixbeno.pdfreader.pdfviewer.editor.views;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the Notification extra under the NOTIFICATION_ID extra when its alarm fires.
 */
public class NotificationPublisher extends BroadcastReceiver {
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read as a Parcelable, so the sender must have put the Notification under the
        // NOTIFICATION key.
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id posts under 0. Posting again with the same id replaces the earlier
        // notification.
        manager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
