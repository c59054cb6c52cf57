/*
 * Drives app start-up under Robolectric. It checks the initialization view and then the first
 * server's player screen, autostart playback once the server list arrives, the toast shown when
 * the list can't be fetched, and push messages turned into notifications. Each test relies on
 * AppTestBase, which runs the local server and binds the player service before the test.
 */
package center.streaming.isetskoeradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import com.mirefen.core.App;
import com.mirefen.core.services.PlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchShowsInitializationThenPlayerScreenOfFirstServer() {
        // Only create() runs here, so the checks below see the layout before start and resume,
        // while the bottom navigation is not there yet.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        assertNull(activity.findViewById(R.id.nav_view));
        // The initialization layout is the content view's first child, and its first child's first
        // child is expected to be a ProgressBar.
        ViewGroup initialization = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((ViewGroup) initialization.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
        // After the activity is made visible, waitFor runs the main looper until the server list
        // reply has been handled and the title shows.
        controller.start().resume().visible();

        waitFor(() -> activity.findViewById(R.id.radio_title) != null
                && "Aurora Radio".contentEquals(((TextView) activity.findViewById(R.id.radio_title)).getText()));
        // The server data holds three servers. The first server's default channel label, link text
        // and both optional tabs must show.
        assertEquals(3, app.getServerList().size());
        assertEquals("128 kbps mp3", ((MaterialButton) activity.findViewById(R.id.quality_btn)).getText().toString());
        assertEquals("example.org", ((TextView) activity.findViewById(R.id.radio_link)).getText().toString());
        Menu menu = activity.getBottomNavigationMenu();
        assertTrue(menu.findItem(R.id.navigation_request).isVisible());
        assertTrue(menu.findItem(R.id.navigation_timer).isVisible());
    }

    @Test
    public void autostartPlaysOnceTheServerListIsThere() {
        // Set before launch, so the app reads the setting when the list arrives and asks for a
        // player start with no button press.
        App.Preferences.setAutoStartEnabled(true);
        launchLoaded();
        // Robolectric only records service starts, so the start is handed to the service by hand.
        // Its action must be the play action.
        Intent intent = deliverServiceStart();
        assertEquals(PlayerService.ACTION_PLAY, intent.getAction());
        waitFor(() -> service.getPlayerState() == PlayerService.State.Playing);
    }

    @Test
    public void unreachableServerListKeepsInitializationAndSaysSo() {
        // The server is stopped before launch, so the list request fails. The unknown error toast
        // is expected, and the navigation never appears.
        stopServer();
        Activity activity = launch().get();
        waitFor(() -> app.getString(R.string.unknown_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.findViewById(R.id.nav_view));
    }

    @Test
    public void pushMessageWithTitlePostsNotificationThatOpensTheApp() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A message without a title must post nothing under notification id 1337.
        push(new Bundle());
        assertNull(shadowOf(manager).getNotification(1337));

        Bundle data = new Bundle();
        data.putString("title", "Concert tonight");
        push(data);
        Notification notification = shadowOf(manager).getNotification(1337);
        assertEquals("Concert tonight", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's content PendingIntent must open the app's Activity class.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), opens.getComponent().getClassName());
    }

    private void push(Bundle data) {
        // The intent uses the action Firebase delivers push messages under, and its extras carry
        // the message data.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data);
        Robolectric.buildService(MessagingService.class, intent).create().startCommand(0, 1);
    }
}
