package center.streaming.isetskoeradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mirefen.core.App;
import com.mirefen.core.services.PlayerService;

import org.junit.Test;

public class PlayerTest extends AppTestBase {

    @Test
    public void playButtonPlaysCurrentChannelAndStopReleases() {
        Activity activity = launchLoaded();
        activity.findViewById(R.id.play_pause_btn).performClick();
        android.content.Intent intent = deliverServiceStart();
        assertEquals(app.getChannel(1).getStreamUrl(),
                intent.getBundleExtra(App.Constants.ARGS).getString(App.Constants.ARG_STREAM_URL));
        waitFor(() -> service.getPlayerState() == PlayerService.State.Playing);
        waitFor(() -> service.getTrackMeta() != null);
        TextView meta = activity.findViewById(R.id.media_metadata);
        waitFor(() -> service.getTrackMeta().contentEquals(meta.getText()));

        activity.findViewById(R.id.play_pause_btn).performClick();
        assertEquals(PlayerService.State.Stopped, service.getPlayerState());
    }
}
