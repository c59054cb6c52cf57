package center.streaming.isetskoeradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.material.slider.Slider;
import com.mirefen.core.AlarmReceiver;
import com.mirefen.core.AlarmUtil;
import com.mirefen.core.App;
import com.mirefen.core.api.dto.Channel;
import com.mirefen.core.data.MetadataProvider;
import com.mirefen.core.services.PlayerService;
import com.mirefen.core.ui.controls.BarVisualizer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVisualizer;

import java.lang.reflect.Method;
import java.util.Arrays;

public class PlayerTest extends AppTestBase {

    @Test
    public void playButtonPlaysCurrentChannelAndStopReleases() {
        Activity activity = launchLoaded();
        activity.findViewById(R.id.play_pause_btn).performClick();
        Intent intent = deliverServiceStart();
        // With no stored choice, the current server plays its channel 1.
        assertEquals(app.getChannel(1).getStreamUrl(),
                intent.getBundleExtra(App.Constants.ARGS).getString(App.Constants.ARG_STREAM_URL));
        waitFor(() -> service.getPlayerState() == PlayerService.State.Playing);

        // Stopping needs no queued start; the state and position change right away.
        activity.findViewById(R.id.play_pause_btn).performClick();
        assertEquals(PlayerService.State.Stopped, service.getPlayerState());
        assertEquals(0, service.getPosition());
    }

    /**
     * Native graphics are needed so drawing sets real pixels that can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visualizerDrawsBarsFromTheCapture() throws Exception {
        Activity activity = launchLoaded();
        play(activity);
        BarVisualizer view = activity.findViewById(R.id.visualizer);
        // The capture object is private to the view, so it is reached by field name.
        ShadowVisualizer capture = shadowOf((Visualizer) field(view, "mVisualizer"));
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // (byte) 255 is -1 in Java; read unsigned it is the top of the 8-bit waveform
                // range.
                Arrays.fill(waveform, (byte) 255);
                return Visualizer.SUCCESS;
            }
        });
        capture.triggerDataCapture();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A point 3 px right of centre at mid-height must lie inside a drawn bar.
        assertEquals(app.getColor(R.color.main_theme_color), bitmap.getPixel(view.getWidth() / 2 + 3, view.getHeight() / 2));
    }

    @Test
    public void streamTitleReachesScreenNotificationAndMediaSession() throws Exception {
        Activity activity = launchLoaded();
        play(activity);
        // No title exists until the stream delivers one.
        waitFor(() -> service.getTrackMeta() != null);
        // The playlist moves on while the test runs, so each place is checked against the title now.
        TextView meta = activity.findViewById(R.id.media_metadata);
        waitFor(() -> service.getTrackMeta().contentEquals(meta.getText()));
        // The history's newest entry gives the track id, so voting opens.
        waitFor(() -> activity.findViewById(R.id.like_btn).isEnabled());
        waitFor(() -> !((TextView) activity.findViewById(R.id.timer)).getText().toString().isEmpty());

        String title = service.getTrackMeta();
        // The player's notification has id 1.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        // apply() inflates the RemoteViews so their text can be read.
        View small = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(title, ((TextView) small.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Aurora Radio", ((TextView) small.findViewById(R.id.notification_subtitle)).getText().toString());
        View extended = notification.bigContentView.apply(app, new FrameLayout(app));
        assertEquals(title, ((TextView) extended.findViewById(R.id.notification_title)).getText().toString());

        // The session has no metadata until the first one is set.
        waitFor(() -> metadata() != null
                && service.getTrackMeta().contentEquals(metadata().getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)));
        waitFor(() -> metadata().getBitmap(MediaMetadataCompat.METADATA_KEY_ART) != null);

        // The connector builds the metadata first and then asks whether it changed.
        MetadataProvider provider = (MetadataProvider) field(service, "mMetadataProvider");
        provider.setTitle("Next title");
        // These two calls are identical but must give different answers. The result therefore
        // depends on what the provider built before, not only on the arguments; the session still
        // holds its old metadata both times.
        assertFalse(provider.sameAs(metadata(), provider.getMetadata(player())));
        assertTrue(provider.sameAs(metadata(), provider.getMetadata(player())));
    }

    @Test
    public void notificationButtonsStopAndClose() throws Exception {
        Activity activity = launchLoaded();
        play(activity);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        View small = notification.contentView.apply(app, new FrameLayout(app));
        small.findViewById(R.id.notification_playpause).performClick();
        // The button click only queues a start, which is handed over here with start id 2.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertEquals(PlayerService.State.Stopped, service.getPlayerState());

        small.findViewById(R.id.notification_close).performClick();
        // Close must remove notification 1, not just stop playback.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
    }

    @Test
    public void volumeSliderSetsPlayerVolumeAndIsRemembered() throws Exception {
        Activity activity = launchLoaded();
        play(activity);
        Slider slider = activity.findViewById(R.id.volume_slider);
        // Touching the last pixel sets the slider to its maximum, 1.
        float x = slider.getWidth() - 1;
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
        // The value is both stored and applied to the player.
        assertEquals(1f, App.Preferences.getDefaultVolume(), 0.001f);
        assertEquals(1f, player().getVolume(), 0.001f);
    }

    @Test
    public void mediaSessionSkipsMoveBetweenServersWithWrapAround() throws Exception {
        Activity activity = launchLoaded();
        play(activity);
        TextView title = activity.findViewById(R.id.radio_title);

        // Skipping back from the first server wraps to the last, id 3.
        callback().onSkipToPrevious();
        waitFor(() -> app.getServer().getId() == 3);
        assertEquals("Cedar Lounge", title.getText().toString());
        waitFor(() -> service.getPlayerState() == PlayerService.State.Playing);

        // Skipping forward from the last server wraps to the first.
        callback().onSkipToNext();
        waitFor(() -> app.getServer().getId() == 1);
        assertEquals("Aurora Radio", title.getText().toString());
    }

    @Test
    public void failingStreamFallsBackOnceThenStops() {
        launchLoaded();
        Channel channel = app.getChannel(1);
        // The primary stream fails and the fallback plays.
        service.onStartCommand(playIntent(channel.getStreamUrl() + "/missing", channel.getFallbackStreamUrl()), 0, 1);
        waitFor(() -> service.getPlayerState() == PlayerService.State.Playing);

        // When the fallback fails as well nothing else is tried and playback stops.
        service.onStartCommand(playIntent(channel.getStreamUrl() + "/missing", channel.getStreamUrl() + "/gone"), 0, 2);
        waitFor(() -> service.getPlayerState() == PlayerService.State.Stopped);
    }

    @Test
    public void alarmPlaysCurrentServerAndOneShotTurnsItselfOff() {
        launchLoaded();
        App.Preferences.setAlarmEnabled(true);
        // Scheduled first, so the checks below show that firing removes it.
        AlarmUtil.rescheduleAlarm(app);

        // The action must match what the receiver reacts to.
        new AlarmReceiver().onReceive(app, new Intent("com.mirefen.alarm_broadcast"));
        // With no repeat days the alarm is a one-shot: firing turns it off and unschedules it.
        assertFalse(App.Preferences.isAlarmEnabled());
        assertFalse(AlarmUtil.isAlarmScheduled(app));
        Intent intent = deliverServiceStart();
        assertEquals("Aurora Radio", intent.getBundleExtra(App.Constants.ARGS).getString(App.Constants.ARG_SERVER_TITLE));
        waitFor(() -> service.getPlayerState() == PlayerService.State.Playing);
    }

    @Test
    public void repeatingAlarmStaysAndBootSetsOnlyAnEnabledAlarm() {
        launchLoaded();
        App.Preferences.setAlarmEnabled(true);
        // With a repeat day set, the alarm stays scheduled after firing.
        App.Preferences.setAlarmRepeatOn(java.util.Calendar.MONDAY, true);
        new AlarmReceiver().onReceive(app, new Intent("com.mirefen.alarm_broadcast"));
        assertTrue(AlarmUtil.isAlarmScheduled(app));
        // Consumes the start the alarm queued, so the later null checks see an empty queue.
        deliverServiceStart();

        AlarmUtil.cancelAlarm(app);
        // A boot with the alarm cancelled schedules nothing and never starts playback.
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertNull(shadowOf(app).getNextStartedService());

        App.Preferences.setAlarmEnabled(true);
        // On boot an enabled alarm is only scheduled; playback does not start.
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void sleepTimerTicksAndStopsPlaybackAtZero() {
        Activity activity = launchLoaded();
        play(activity);
        // The countdown must reach zero within waitFor's 20 s.
        App.Preferences.setDefaultTimer(2);
        openTimerPage(activity);
        activity.findViewById(R.id.start_timer_button).performClick();
        assertTrue(service.isStopTimerStarted());
        TextView timer = activity.findViewById(R.id.timer);
        waitFor(() -> "0:00:01".contentEquals(timer.getText()));
        waitFor(() -> service.getPlayerState() == PlayerService.State.Stopped);
        assertFalse(service.isStopTimerStarted());
    }

    @Test
    public void stoppedSleepTimerLeavesPlaybackOn() {
        Activity activity = launchLoaded();
        play(activity);
        App.Preferences.setDefaultTimer(1);
        openTimerPage(activity);
        activity.findViewById(R.id.start_timer_button).performClick();
        // A second click stops the running timer.
        activity.findViewById(R.id.start_timer_button).performClick();
        assertFalse(service.isStopTimerStarted());
        // Lets enough time pass for a timer still running to have fired.
        idle(2000);
        // A stopped player stays stopped; a short rebuffer of the stream plays on.
        waitFor(() -> service.getPlayerState() == PlayerService.State.Playing);
    }

    private void openTimerPage(Activity activity) {
        openTab(activity, R.id.navigation_timer);
        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        waitFor(() -> activity.findViewById(R.id.timer_setup) != null
                && activity.findViewById(R.id.timer_setup).isShown());
    }

    /**
     * The stream URLs are set directly, bypassing the activity's channel choice.
     */
    private Intent playIntent(String streamUrl, String fallbackUrl) {
        Bundle args = new Bundle();
        args.putString(App.Constants.ARG_SERVER_TITLE, "Aurora Radio");
        args.putString(App.Constants.ARG_STREAM_URL, streamUrl);
        args.putString(App.Constants.ARG_FALLBACK_STREAM_URL, fallbackUrl);
        return new Intent(PlayerService.ACTION_PLAY).putExtra(App.Constants.ARGS, args);
    }

    /** The media session as headsets and the lock screen reach it. */
    private Object session() throws Exception {
        // mImpl and the fields below belong to MediaSessionCompat's internals; reading them ties
        // the tests to that library's field names.
        return field(field(service, "mMediaSession"), "mImpl");
    }

    private MediaSessionCompat.Callback callback() throws Exception {
        // getMethod finds only public methods, including inherited ones.
        Method getCallback = session().getClass().getMethod("getCallback");
        getCallback.setAccessible(true);
        return (MediaSessionCompat.Callback) getCallback.invoke(session());
    }

    /**
     * Checked exceptions are turned into errors so this can run inside waitFor conditions.
     */
    private MediaMetadataCompat metadata() {
        try {
            return (MediaMetadataCompat) field(session(), "mMetadata");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private ExoPlayer player() throws Exception {
        return (ExoPlayer) field(service, "mPlayer");
    }

}
