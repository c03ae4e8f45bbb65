/*
 * Background download service that, on API 26 and above, moves itself to the foreground with a
 * low-importance notification as soon as it is created, and leaves that state when destroyed. On
 * older versions it adds nothing to the parent's behaviour.
 */
package kbzy.fancy.com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.Drabeto.Application.BackDownloadService;

public class FancyBackDownLoadService extends BackDownloadService {

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26+ a service started through startForegroundService must call startForeground
        // promptly. A silent IMPORTANCE_LOW channel and a notification are created for it first.
        if(android.os.Build.VERSION.SDK_INT >= 26){
            String CHANNEL_ONE_ID = "BackDownloadService";
            String CHANNEL_ONE_NAME = "BackDownloadService";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(this, CHANNEL_ONE_ID).setSmallIcon(R.drawable.notify).build();
            // The id 1 identifies the notification; startForeground does not accept 0.
            startForeground(1, notification);
        }
    }

    /**
     * 服务销毁的时候
     */
    @Override
    public void onDestroy() {
        // Passing true also removes the foreground notification before the parent service tears
        // down.
        stopForeground(true);
        super.onDestroy();
    }
}
