/*
 * Handles the Pause action of notification 1. It stops VolumeService only when
 * MainActivity.isRunning says the service runs, clearing that flag and setting isPaused to "on".
 * It then reposts notification 1 as "Paused" with a Resume action that broadcasts to
 * ResumeReceiver.
 */
package com.zalvebex.volumeslider;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class PauseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A repeated pause is skipped here. The notification is still updated when the service was
        // already stopped, as happens after the activator is switched off.
        if(MainActivity.isRunning) {
            MainActivity.isRunning = false;
            MainActivity.isPaused = "on";
            context.stopService(new Intent(context, VolumeService.class));
        }
        //update the notification

        Intent resumei = new Intent(context, ResumeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        // FLAG_CANCEL_CURRENT replaces any earlier Resume PendingIntent with request code 0.
        PendingIntent resumePendingIntent = PendingIntent.getBroadcast(context, 0, resumei, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Action resumeAction = new NotificationCompat.Action.Builder(R.drawable.ic_stat_play_arrow,
                "Resume", resumePendingIntent).build();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_vs_not)
                .setContentTitle("VolumeSlider")
                .setContentIntent(pendingIntent)
                .setContentText("Paused")
                .addAction(resumeAction);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, builder.build());
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
