/*
 * Application entry point that gives the shared App base this app's activity and player service
 * classes, sets up Firebase crash reporting and push messaging at startup, and sends recorded
 * exceptions to Crashlytics.
 */
package center.streaming.isetskoeradio;

import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mirefen.core.App;
import com.mirefen.core.services.PlayerService;
import com.mirefen.core.ui.activities.MainActivity;

public class Application extends App {

  @Override
  public Class<? extends MainActivity> getMainActivityClass() {
    return Activity.class;
  }

  @Override
  public Class<? extends PlayerService> getPlayerServiceClass() {
    return Service.class;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    FirebaseApp.initializeApp(this);
    FirebaseCrashlytics.getInstance().setCustomKey("GitHash", "b9971de");
    // The channel must exist before any push is shown on Android O and later; MessagingService
    // reads the same channel id from the string resource.
    MessagingService.createNotificationChannel(this);
    // The topic name is the package name, so pushes sent to that topic reach every install of this
    // app.
    FirebaseMessaging.getInstance()
        .subscribeToTopic(getPackageName())
        .addOnCompleteListener(task -> {
          // A failed subscription is reported, not logged as one that worked.
          try {
            task.getResult();
            Log.i("FCM", "Subscribed to " + getPackageName());
          } catch (Exception ex) {
            recordException(ex);
          }
        });
    // The token is fetched only to log success or report failure; its value is discarded.
    FirebaseMessaging.getInstance()
        .getToken()
        .addOnCompleteListener(task -> {
          try {
            task.getResult();
            Log.d("FCM", "Token received");
          } catch (Exception ex) {
            recordException(ex);
          }
        });
  }

  @Override
  public void recordExceptionImpl(Throwable ex) {
    FirebaseCrashlytics.getInstance().recordException(ex);
  }

  @Override
  public String getApplicationId() {
    return BuildConfig.APPLICATION_ID;
  }

}
