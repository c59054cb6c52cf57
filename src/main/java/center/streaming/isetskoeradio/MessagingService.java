/*
 * Turns Firebase data messages that carry a title or text into a high-importance notification that
 * opens the main Activity, and creates the channel those notifications are posted to. The
 * Application calls createNotificationChannel at startup, before any message can be shown, and
 * onMessageReceived later posts to the channel id read from the same string resource.
 */
package center.streaming.isetskoeradio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("Messaging", "onMessageReceived: " + remoteMessage.getData());

        // Only the data map is read; a message whose title and message are both missing or empty
        // is ignored, while either one alone is enough.
        boolean shouldNotify = !TextUtils.isEmpty(remoteMessage.getData().get("title")) ||
                !TextUtils.isEmpty(remoteMessage.getData().get("message"));

        if (!shouldNotify) return;

        Intent intent = new Intent(this, Activity.class);
        // CLEAR_TOP removes activities stacked above an existing Activity in the task when the
        // notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_IMMUTABLE exists only from API 23, so older devices get one-shot alone, which lets
        // the intent be sent once.
        int pendingIntentFlags =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_ONE_SHOT;

        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0 /* Request code */, intent, pendingIntentFlags);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        final String channelId = getString(R.string.default_notification_channel);

        // The launcher icon serves as both the large icon and the expanded big picture.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(this, R.color.main_theme_color))
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setContentText(remoteMessage.getData().get("message"))
                        .setLargeIcon(largeIcon)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(largeIcon))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        // The sound is played directly rather than set on the builder; either lookup may return
        // null, and then nothing plays.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (alarmSound != null) {
            Ringtone r = RingtoneManager.getRingtone(this, alarmSound);
            if (r != null) {
                r.play();
            }
        }

        // A fixed id makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(1337, notificationBuilder.build());
    }

    public static void createNotificationChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        final String channelId = context.getString(R.string.default_notification_channel);

        // Channels exist only from Android O; below that no channel is made and the builder's
        // channel id has no effect. The same string serves as channel id and visible name.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.default_notification_channel),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
