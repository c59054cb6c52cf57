package center.streaming.isetskoeradio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirefen.core.services.PlayerService;

import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * Runs the app under Robolectric against the platform stand-in on the port of the server list
 * setting. Robolectric records the service starts and binds; the tests hand them to the player
 * service, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so the server is started once per JVM and shared by all tests. stopServer clears it
     * so the next startServer starts it again.
     */
    private static PlatformServer sServer;

    static {
        // Android's runtime: Retrofit then hands its callbacks to the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected Application app;
    protected Service service;

    @Before
    public void setUpApp() throws IOException {
        app = (Application) RuntimeEnvironment.getApplication();
        startServer();
        // The device's MP3 decoder: it hands on silence of the decoded size.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat(MimeTypes.AUDIO_MPEG, 44100, 1)).build())
                .build());
        // The input buffer holds 8192 bytes and the output buffer 2304. Each call writes exactly
        // 2304 bytes, so the output size must be at least that.
        ShadowMediaCodec.addDecoder("mp3.decoder", new ShadowMediaCodec.CodecConfig(8192, 2304,
                (in, out) -> {
                    // Marks all input as consumed; input left unread would not count as decoded.
                    in.position(in.limit());
                    out.put(new byte[2304]);
                }));
        // The app's bindService gets this same instance's binder, so tests inspect the very object
        // the app drives.
        service = Robolectric.setupService(Service.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Service.class), service.onBind(null));
    }

    protected void startServer() throws IOException {
        // After a BindException sServer stays null, so every later call tries the port again.
        if (sServer == null) {
            try {
                // The port comes from the app's own server list URL, so app and server always
                // agree. Uri.getPort() is -1 when the URL names no port.
                sServer = PlatformServer.start(Uri.parse(app.getString(R.string.server_list_url)).getPort(),
                        new File("stubs/platform/data"));
            } catch (BindException e) {
                // The replacement started by the README is already serving there.
            }
        }
    }

    /**
     * Needs a server started here; with sServer null this throws NullPointerException.
     */
    protected void stopServer() {
        sServer.stop();
        sServer = null;
    }

    /**
     * setup() runs create, start, postCreate, resume and visible in turn.
     */
    protected ActivityController<Activity> launch() {
        return Robolectric.buildActivity(Activity.class).setup();
    }

    /** Launches the app and waits for the player screen with the loaded server list. */
    protected Activity launchLoaded() {
        Activity activity = launch().get();
        // The player view appears before the list may be loaded, so both are awaited.
        waitFor(() -> activity.findViewById(R.id.radio_title) != null && app.getServerList() != null);
        waitFor(() -> activity.getService() != null);
        return activity;
    }

    /** Starts playback with the play button and waits until it plays. */
    protected void play(Activity activity) {
        activity.findViewById(R.id.play_pause_btn).performClick();
        // The click only queues a start request; nothing plays until it is handed over.
        deliverServiceStart();
        waitFor(() -> service.getPlayerState() == PlayerService.State.Playing);
    }

    /** Taps a tab of the bottom navigation. */
    protected void openTab(Activity activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(itemId);
        // Navigation changes are posted to the main looper, so they take effect only when it runs.
        ShadowLooper.idleMainLooper();
    }

    /** The screen the navigation shows. */
    protected static Fragment navFragment(Activity activity) {
        // The primary navigation fragment is the current destination, or null before the first
        // navigation.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Hands the service start that the app last asked for to the player service. */
    protected Intent deliverServiceStart() {
        Intent intent;
        // Takes the oldest queued start that has an action and drops action-less ones before it;
        // later starts stay queued. Fails when the queue runs out.
        do {
            intent = shadowOf(app).getNextStartedService();
            assertTrue("no service start", intent != null);
        } while (intent.getAction() == null);
        service.onStartCommand(intent, 0, 1);
        return intent;
    }

    /** Runs the main looper, with its clock, until the condition holds; fails after 20 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock, because the looper clock is moved by hand.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }

    /** Runs the main looper, with its clock, for about this long in real time too. */
    protected static void idle(long millis) {
        // Runs in 20 ms steps, rounded up: idle(30) runs two steps, 40 ms, and idle(0) runs none.
        for (long i = 0; i < millis; i += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                // The real sleep lets work on other threads, such as network replies, move on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A private field, for what Android's system side sees and the app keeps to itself. */
    protected static Object field(Object target, String name) throws Exception {
        // Walks up the superclasses; the first class declaring the name wins. After the top class
        // it rethrows NoSuchFieldException.
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // Only Object has no superclass, so the search ends there.
                if (type.getSuperclass() == null) throw e;
            }
        }
    }
}
