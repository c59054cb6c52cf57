/*
 * Runs each screen of the app end to end under Robolectric against the local platform server. It
 * covers votes on the playing track, choosing a channel and a server, the paged and searchable
 * request list, track requests and their replies, the alarm timer and the info screen. Tests
 * launch with launchLoaded, move through the UI by clicks and navigation, and poll with waitFor
 * while the main looper and real network replies run. Private helpers read the grid's top row,
 * fill and send the request form, and read the player screen's current track id by reflection.
 */
package center.streaming.isetskoeradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mirefen.core.AlarmUtil;
import com.mirefen.core.App;
import com.mirefen.core.ui.fragments.PlayerFragment;
import com.mirefen.core.ui.fragments.RequestTrackFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class ScreensTest extends AppTestBase {

    @Test
    public void likeShowsCountsAndRepeatVoteSaysAlreadyVoted() {
        Activity activity = launchLoaded();
        play(activity);
        View like = activity.findViewById(R.id.like_btn);
        TextView likes = activity.findViewById(R.id.like_count);
        // The vote is only sent once the player screen holds a track id above zero, read through
        // trackId.
        waitFor(() -> trackId(activity) > 0);
        like.performClick();
        waitFor(() -> !likes.getText().toString().isEmpty());
        String count = likes.getText().toString();

        // A vote leaves the button disabled, so it is enabled by hand to send the same vote again.
        // That second vote must give the already-voted toast and leave the count unchanged.
        like.setEnabled(true);
        like.performClick();
        waitFor(() -> app.getString(R.string.error_already_voted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count, likes.getText().toString());

        // An error reply with an empty body holds no counts: the shown ones stay.
        ((PlayerFragment) navFragment(activity)).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals(count, likes.getText().toString());
    }

    @Test
    public void voteFailureShowsUnknownError() {
        Activity activity = launchLoaded();
        play(activity);
        View dislike = activity.findViewById(R.id.dislike_btn);
        waitFor(() -> trackId(activity) > 0);
        // The server goes down after the track id is known, so the vote itself fails. The dislike
        // button is then expected to stay disabled.
        stopServer();
        try {
            dislike.performClick();
            waitFor(() -> app.getString(R.string.unknown_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(dislike.isEnabled());
        } finally {
            // The player is released whether the assertions pass or fail.
            service.releasePlayer();
        }
    }

    @Test
    public void channelDialogStoresChoiceAndMovesPlayback() {
        Activity activity = launchLoaded();
        play(activity);
        activity.findViewById(R.id.quality_btn).performClick();
        // Lets the channel dialog show. List position 1 is the second entry, and OK stores it:
        // channel id 2 for server 1, as the asserts below expect.
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);

        assertEquals(2, App.Preferences.getPreferredChannelId(1));
        assertEquals("64 kbps mp3", ((MaterialButton) activity.findViewById(R.id.quality_btn)).getText().toString());
        // A channel change during playback must make the app ask for a new start carrying the
        // stream URL of channel 2 of server 1.
        Intent intent = deliverServiceStart();
        assertEquals(app.getChannel(1, 2).getStreamUrl(),
                intent.getBundleExtra(App.Constants.ARGS).getString(App.Constants.ARG_STREAM_URL));
    }

    @Test
    public void serverListStoresChoiceAndPlayerScreenFollows() {
        Activity activity = launchLoaded();
        // The channel selector opens the server list screen, and the bottom navigation must be
        // hidden while that screen shows.
        activity.findViewById(R.id.channel_select).performClick();
        waitFor(() -> activity.findViewById(R.id.server_list) != null);
        RecyclerView list = activity.findViewById(R.id.server_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.nav_view).getVisibility());
        // Position 1 is the second server. Picking it must store server id 2 at once, before the
        // player screen comes back with that server's name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, App.Preferences.getPreferredServerId());
        waitFor(() -> activity.findViewById(R.id.radio_title) != null
                && "Blue Harbor FM".contentEquals(((TextView) activity.findViewById(R.id.radio_title)).getText()));
        // This server takes no requests and shows no timer.
        assertFalse(activity.getBottomNavigationMenu().findItem(R.id.navigation_request).isVisible());
        assertFalse(activity.getBottomNavigationMenu().findItem(R.id.navigation_timer).isVisible());
    }

    @Test
    public void requestListPagesAndSearches() {
        Activity activity = launchLoaded();
        openTab(activity, R.id.navigation_request);
        TextView pages = activity.findViewById(R.id.song_list_pages);
        waitFor(() -> pages.getVisibility() == View.VISIBLE);
        // 32 tracks in pages of one 3 x 3 screen.
        assertEquals("1 / 4", pages.getText().toString());
        RecyclerView songs = activity.findViewById(R.id.song_list);
        // The first page must show the first three tracks in this order along its top row.
        waitFor(() -> firstRow(songs).equals(Arrays.asList("The Lanterns - Northern Lights",
                "Mira Vale - Paper Planes", "Oskar Lind - Slow Motion City")));

        ((EditText) activity.findViewById(R.id.search_field)).setText("oskar");
        // The search "oskar" must leave a single page. The label must read 1 / 1 and also stay
        // visible.
        waitFor(() -> "1 / 1".contentEquals(pages.getText()) && pages.getVisibility() == View.VISIBLE);
        waitFor(() -> firstRow(songs).equals(Arrays.asList("Oskar Lind - Slow Motion City",
                "Oskar Lind - Radio Silence", "Oskar Lind - Copper Wire")));

        ((EditText) activity.findViewById(R.id.search_field)).setText("no such track");
        // A search with no match hides the grid rather than showing it empty.
        waitFor(() -> songs.getVisibility() == View.GONE);
    }

    @Test
    public void requestListHidesWhenItsFirstOrALaterPageFails() throws Exception {
        Activity activity = launchLoaded();
        // The server is stopped before the tab opens, so loading the first page fails and the grid
        // must hide.
        stopServer();
        openTab(activity, R.id.navigation_request);
        RecyclerView songs = activity.findViewById(R.id.song_list);
        waitFor(() -> songs.getVisibility() == View.GONE);

        // After the restart, setting the search text fires the field's text watchers even when the
        // text is unchanged. The grid is then expected to reload and show three titles in its top
        // row.
        startServer();
        ((EditText) activity.findViewById(R.id.search_field)).setText("");
        waitFor(() -> songs.getVisibility() == View.VISIBLE && firstRow(songs).size() == 3);
        stopServer();
        ((Slider) activity.findViewById(R.id.song_list_seek_bar)).setValue(3);
        waitFor(() -> songs.getVisibility() == View.GONE);
    }

    @Test
    public void trackRequestReportsSuccessThenBlockedAddressThenBlockedTrack() {
        Activity activity = launchLoaded();
        openTab(activity, R.id.navigation_request);
        RecyclerView songs = activity.findViewById(R.id.song_list);
        // Waits until the first cell shows a real title instead of "...", the text it has before
        // loading.
        waitFor(() -> songs.findViewHolderForAdapterPosition(0) != null
                && !"...".contentEquals(((TextView) songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.song_title)).getText()));
        songs.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> activity.findViewById(R.id.send_broadcast) != null);
        // The track id is read from the arguments the list gave the request screen, so later
        // requests can name this track and the next id.
        long trackId = ((RequestTrackFragment) navFragment(activity)).requireArguments().getLong(RequestTrackFragment.ARG_TRACK_ID);

        assertEquals(app.getString(R.string.track_request_successful), request(activity, trackId));
        // Closing the dialog goes home.
        waitFor(() -> activity.findViewById(R.id.radio_title) != null);

        // Right after a successful request, a request for a different track id must get the
        // blocked address reply.
        assertEquals(app.getString(R.string.track_request_blocked_ip), request(activity, trackId + 1));
        // After 2.1 s of looper and real time, asking for the first track again must give the
        // blocked track reply instead.
        idle(2100);
        assertEquals(app.getString(R.string.track_request_blocked), request(activity, trackId));
    }

    @Test
    public void failedTrackRequestReportsFailureAndALeftFormShowsNothing() {
        Activity activity = launchLoaded();
        // A request for track id 999999 must fail and give the failure message.
        assertEquals(app.getString(R.string.track_request_failure), request(activity, 999999));

        openRequestForm(activity, 999999);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Sending and going back at once leaves the form before any reply. No dialog may appear
        // for it, so the latest dialog must still be the one from before the send.
        activity.findViewById(R.id.send_broadcast).performClick();
        activity.findViewById(R.id.back_btn).performClick();
        idle(1000);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void alarmButtonSchedulesAndCancelsTheAlarm() {
        Activity activity = launchLoaded();
        openTab(activity, R.id.navigation_timer);
        waitFor(() -> activity.findViewById(R.id.repeat_group) != null);
        // Lets the timer screen lay out before its button is clicked.
        idle(100);
        MaterialButton button = activity.findViewById(R.id.start_timer_button);
        // One click must enable the alarm, schedule it with AlarmManager and switch the label to
        // clear. A second click must undo the preference and the schedule.
        button.performClick();
        assertTrue(App.Preferences.isAlarmEnabled());
        assertTrue(AlarmUtil.isAlarmScheduled(app));
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertEquals(app.getString(R.string.clear_alarm), button.getText().toString());

        button.performClick();
        assertFalse(App.Preferences.isAlarmEnabled());
        assertFalse(AlarmUtil.isAlarmScheduled(app));
    }

    @Test
    public void infoScreenMailsSwitchesAutostartAndOpensCopyright() {
        Activity activity = launchLoaded();
        openTab(activity, R.id.navigation_info);
        assertEquals(app.getServer().getDescription(),
                ((TextView) activity.findViewById(R.id.fragment_subtitle)).getText().toString());
        activity.findViewById(R.id.contact).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.contact_email), mail.getDataString());
        // A device with no mail app: the click does nothing.
        shadowOf(app).checkActivities(true);
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.contact).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Resolution checks are switched off again, so later activity starts are recorded even
        // with no handler.
        shadowOf(app).checkActivities(false);

        ((SwitchMaterial) activity.findViewById(R.id.preference_autostart)).setChecked(true);
        // Toggling the switch must write the autostart preference at once.
        assertTrue(App.Preferences.isAutoStartEnabled());

        activity.findViewById(R.id.fragment_copyright).performClick();
        assertEquals(app.getServer().getCopyrightUrl(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The track id the player screen took from the history. */
    private static long trackId(Activity activity) {
        try {
            // The field helper throws checked exceptions, which a BooleanSupplier can't. This
            // method wraps them in an AssertionError so it can be used inside waitFor.
            return (long) field(navFragment(activity), "mCurrentTrackId");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Titles of the visible cells in the grid's top row, left to right. */
    private static List<String> firstRow(RecyclerView songs) {
        List<View> row = new ArrayList<>();
        for (int i = 0; i < songs.getChildCount(); i++) {
            View cell = songs.getChildAt(i);
            // A cell counts as top row when its top is at or above the top padding and its left
            // edge lies inside the list's width. Cells lower down, or off to the right on a later
            // page, are left out.
            if (cell.getTop() <= songs.getPaddingTop() && cell.getLeft() < songs.getWidth()) row.add(cell);
        }
        // Child order need not match screen order, so cells are sorted by their left edge.
        row.sort(Comparator.comparingInt(View::getLeft));
        List<String> titles = new ArrayList<>();
        for (View cell : row) titles.add(((TextView) cell.findViewById(R.id.song_title)).getText().toString());
        return titles;
    }

    /** Sends the request form, opened for this track if it is not open, and closes the dialog. */
    private String request(Activity activity, long trackId) {
        // The form is opened only when the request screen isn't showing, so a form still open
        // keeps its track and fields.
        if (!(navFragment(activity) instanceof RequestTrackFragment)) {
            openRequestForm(activity, trackId);
        }
        // The reply is detected as a showing dialog that is a different object from the latest
        // dialog before the click.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.send_broadcast).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        String message = dialogMessage();
        // Dismissing the reply dialog means the next request starts with no dialog over the
        // screen.
        ShadowDialog.getLatestDialog().dismiss();
        idle(100);
        return message;
    }

    /** Opens the filled request form for this track. */
    private void openRequestForm(Activity activity, long trackId) {
        Bundle args = new Bundle();
        args.putLong(RequestTrackFragment.ARG_TRACK_ID, trackId);
        args.putString(RequestTrackFragment.ARG_TRACK_TITLE, "Track " + trackId);
        // Navigates straight to the request screen with the track id and a made-up title, as the
        // list would pass them, without going through the list.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.navigation_request_track, args);
        // Waits for the form to lay out before its name and message fields are filled.
        idle(100);
        ((EditText) activity.findViewById(R.id.request_name)).setText("Anna");
        ((EditText) activity.findViewById(R.id.request_message)).setText("Hello");
    }
}
