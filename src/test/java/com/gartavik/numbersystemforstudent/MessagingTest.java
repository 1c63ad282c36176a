/*
 * Feeds RemoteMessage objects built from raw bundles to MyFirebaseMessagingService and checks what
 * NotificationManager receives. message builds a notification message: gcm.n.e set to 1 makes
 * Firebase treat it as one, gcm.n.title and gcm.n.body hold its texts, and package rides along as
 * data. An empty body or a data-only bundle posts nothing, while a title with a body posts a
 * notification that opens splash_screen and passes the package on.
 */
package com.gartavik.numbersystemforstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartavik.numbersystemforstudent.activities.splash_screen;
import com.gartavik.numbersystemforstudent.notificationManager.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        bundle.putString("package", "org.example.other");
        return new RemoteMessage(bundle);
    }

    @Test
    public void postsANotificationForAMessageWithTitleAndBody() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A title with an empty body posts nothing.
        service.onMessageReceived(message("News", ""));
        Bundle dataOnly = new Bundle();
        dataOnly.putString("package", "org.example.other");
        // A data-only bundle carries no notification and posts nothing either.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message("News", "A new version"));
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new version", notification.extras.getString(Notification.EXTRA_TEXT));
        // The body is also set as big text, so a long body can be expanded.
        assertEquals("A new version", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(service.getString(R.string.default_notification_channel_id), notification.getChannelId());
        // The content intent is a PendingIntent; its shadow gives back the Intent it wraps.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(splash_screen.class.getName(), intent.getComponent().getClassName());
        // The package data reaches splash_screen, which opens that package's store page.
        assertEquals("org.example.other", intent.getStringExtra("package"));

        // onNewToken is checked only through a log line under the service's tag.
        service.onNewToken("token");
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMessagingService").stream()
                .anyMatch(log -> log.msg.contains("new token")));
    }
}
