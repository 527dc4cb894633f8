/*
 * Handles the Resume action and the broadcast MainActivity sends at creation. It starts
 * VolumeService only when isRunning is false, setting the flag true and isPaused to "off". It then
 * reposts notification 1 as "Active" with a Pause action back to PauseReceiver.
 */
package com.zalvebex.volumeslider;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class ResumeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MainActivity.isRunning) {
            MainActivity.isRunning = true;
            MainActivity.isPaused = "off";
            context.startService(new Intent(context, VolumeService.class));
        }

        //update the notification

        Intent pausei = new Intent(context, PauseReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 0, pausei, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Action pauseAction = new NotificationCompat.Action.Builder(R.drawable.ic_stat_pause,
                "Pause", pausePendingIntent).build();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_vs_not)
                .setContentTitle("VolumeSlider")
                .setContentIntent(pendingIntent)
                .setContentText("Active")
                .addAction(pauseAction);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing id 1 replaces the "Paused" notification instead of adding a second one, and the
        // tap target reopens MainActivity.
        manager.notify(1, builder.build());
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
