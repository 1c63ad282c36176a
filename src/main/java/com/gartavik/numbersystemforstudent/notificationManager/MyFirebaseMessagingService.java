/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification title and body into a
 * system notification that opens splash_screen when tapped. onMessageReceived checks the payload
 * and copies an optional "package" value from the data map into the launch intent. It wraps that
 * intent in a PendingIntent and hands everything to showNotification, which sets a channel on
 * Android 8.0 and later, applies big-text style and posts under one fixed id. Any exception along
 * the way is logged and the message is dropped, and new registration tokens are only logged.
 */
package com.gartavik.numbersystemforstudent.notificationManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gartavik.numbersystemforstudent.R;
import com.gartavik.numbersystemforstudent.activities.splash_screen;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private void showNotification(Context context, NotificationCompat.Builder notificationBuilder, int smallIcon, String title, String message, PendingIntent pendingIntent, Uri soundUri) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // style for notification
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);

        // Android 8.0 (API 26) and later require a channel. Creating one with an id that already
        // exists does not duplicate it, and a new channel takes its name from the current message
        // title.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        notificationBuilder.setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setStyle(bigTextStyle)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentText(message);

        Notification notification = notificationBuilder.build();
        // With a fixed id, each new notification replaces the previous one instead of stacking.
        notificationManager.notify(22201, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // A message with no notification payload, no title or no body is dropped without a
        // notification.
        if (remoteMessage.getNotification() != null && !TextUtils.isEmpty(remoteMessage.getNotification().getTitle()) && !TextUtils.isEmpty(remoteMessage.getNotification().getBody())) {
            try {
                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();

                String packageName = "";

                if (remoteMessage.getData().size() > 0) {
                    // The value can still be null when the data map has no "package" key, which
                    // the check below handles.
                    packageName = remoteMessage.getData().get("package");
                }

                Intent intent = new Intent(this, splash_screen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (packageName != null && !packageName.isEmpty()){
                    intent.putExtra("package", packageName);
                }

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
                // its extras, so a tap always carries the latest package value.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.default_notification_channel_id));
                showNotification(MyFirebaseMessagingService.this, notificationBuilder, R.mipmap.number_system_icon, title, message, pendingIntent, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            } catch (Exception e) {
                Log.e(TAG, "Exception " + e.toString());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Reg: new token received");
        // This service only logs the event; the token value itself is neither logged nor stored
        // here.
        super.onNewToken(token);
    }
}
