/*
 * onReceive builds a tap target that opens HomeActivity, then posts a notification with the app
 * name and the line that getMessage names. getMessage is used three times: as the PendingIntent
 * request code, as the text and as the notification id. Because of this, each override keeps its
 * reminder and tap target apart from the other's.
 */
package com.obmetra.globle.dancekrishna.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obmetra.globle.dancekrishna.HomeActivity;
import com.obmetra.globle.dancekrishna.R;

/**
 * Fired daily at 10:00 by HomeActivity's alarm: posts the morning reminder, whose tap opens Home.
 * EveningReceiver reuses it with its own line.
 */
public class MorningReceiver extends BroadcastReceiver {

    protected int getMessage() {
        return R.string.notification_morning;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent home_intent = new Intent(context, HomeActivity.class);
        // A receiver has no activity task of its own, so NEW_TASK is needed; CLEAR_TOP brings an
        // open Home to the front instead of stacking another one.
        home_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pending_intent = PendingIntent.getActivity(context, getMessage(), home_intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(getMessage()))
                .setContentIntent(pending_intent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(getMessage(), notification);
    }
}
