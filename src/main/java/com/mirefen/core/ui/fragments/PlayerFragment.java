/*
 * Drives the main player screen: station title, logo or track art, channel button, volume,
 * play/stop, timer and like/dislike voting. onResume draws the current server from App, registers
 * with MainActivity for server updates and player service events, and replays the service's
 * current state. Each metadata change while the service runs fetches the server's history, whose
 * first entry supplies mCurrentTrackId; that id gates voting, and vote replies arrive in this
 * class's onResponse and onFailure to show the counts. Stopping, a failed history call or an empty
 * history reset the id to -1 so votes cannot go to an old track.
 */
package com.mirefen.core.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonParseException;
import com.mirefen.core.App;
import com.mirefen.core.GlideApp;
import com.mirefen.core.R;
import com.mirefen.core.api.dto.Channel;
import com.mirefen.core.api.dto.MusicResponse;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.api.dto.Track;
import com.mirefen.core.api.dto.VoteResult;
import com.mirefen.core.databinding.FragmentPlayerBinding;
import com.mirefen.core.services.PlayerService;
import com.mirefen.core.ui.activities.MainActivity;
import com.mirefen.core.ui.dialogs.ChannelSelectDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerFragment extends BaseFragment implements MainActivity.OnServerInfoUpdateListener, Callback<VoteResult>, PlayerService.Listener {

    private static final String TAG = "PlayerFragment";

    private FragmentPlayerBinding mBinding;
    /**
     * Id of the track now playing, taken from the first history entry; 0 before any history reply
     * and -1 once reset. Votes are sent only while it is above 0.
     */
    private long mCurrentTrackId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentPlayerBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This button opens the server list; choosing a channel within a server goes through
        // qualityBtn and ChannelSelectDialog.
        mBinding.channelSelect.setOnClickListener(v -> {
           NavHostFragment.findNavController(this).navigate(R.id.navigate_to_server_select);
        });

        mBinding.qualityBtn.setOnClickListener(this::showBitrateSelectionDialog);

        mBinding.volumeSlider.addOnChangeListener((slider, value, fromUser) -> {
            // setValue below fires this listener with fromUser false, so restoring the saved
            // volume neither saves it again nor touches the service.
            if (fromUser) {
                App.Preferences.setDefaultVolume(value);
                // Without a running service the value is only stored in preferences.
                if (getMainActivity().getService() != null) {
                    getMainActivity().getService().setVolume(value);
                }
            }
        });

        mBinding.volumeSlider.setValue(App.Preferences.getDefaultVolume());

        mBinding.playPauseBtn.setOnClickListener(v -> {

            // Any state other than Stopped, Buffering included, counts as running, so a tap
            // releases the player; otherwise the service is started and this fragment is
            // registered to get its events.
            if (getMainActivity().getService() != null && getMainActivity().getService().getPlayerState() != PlayerService.State.Stopped) {
                getMainActivity().getService().releasePlayer();
            } else {
                getMainActivity().startPlayerService();
                getMainActivity().setServiceListener(this);
            }

        });

        String playerLink = getString(R.string.player_link);
        if (!TextUtils.isEmpty(playerLink)) {
            Uri playerUri = Uri.parse(playerLink);
            String host = playerUri.getHost();
            if (host != null) {
                if (host.startsWith("www.")) host = host.substring(4);
                mBinding.radioLink.setPaintFlags(mBinding.radioLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                mBinding.radioLink.setText(host);
                mBinding.radioLink.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(playerUri);
                    startActivity(intent);
                });
            } else {
                // A link with no host hides the view, while an empty link leaves the view as the
                // layout has it. onServerInfoUpdated sets its visibility again from the server
                // flag.
                mBinding.radioLink.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Initialize all fields with loaded values
        onServerInfoUpdated();

        if (getMainActivity() != null) {

            getMainActivity().setOnServerInfoUpdateListener(this);

            getMainActivity().setServiceListener(this);

            // State, metadata and position are pulled once so the view matches the service without
            // waiting for its next event.
            if (getMainActivity().getService() != null) {
                PlayerService service = getMainActivity().getService();
                onPlayerStateChange(service.getPlayerState());
                onMetadataChange(service.getTrackMeta());
                onPlaybackPositionChange(service.getPosition());
            }
        }
    }

    @Override
    public void onPause() {
        // Only the server info listener is cleared; the service listener stays set while paused.
        getMainActivity().setOnServerInfoUpdateListener(null);
        super.onPause();
    }

    public void showBitrateSelectionDialog(View view) {
        Log.i(TAG, "showBitrateSelectionDialog");
        ChannelSelectDialog dialog = ChannelSelectDialog.newInstance();
        // The dialog reads the server itself and reports the choice to MainActivity, not to this
        // fragment.
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onServerInfoUpdated() {

        List<Server> serverList = App.getInstance().getServerList();

        // Nothing is drawn until the server list is loaded and both a server and its selected
        // channel exist; the views keep whatever they showed before.
        if (serverList == null) {
            return;
        }

        App app = App.getInstance();

        Server server = app.getServer();
        Channel channel = server != null ? app.getChannel(server.getId()) : null;


        if (server == null || channel == null) {
            return;
        }

        mBinding.mediaMetadata.setVisibility(server.shouldHideMeta() ? View.GONE : View.VISIBLE);
        mBinding.radioLink.setVisibility(server.shouldDisplayWebsiteUrl() ? View.VISIBLE : View.GONE);
        mBinding.radioTitle.setText(server.getTitle());

        GlideApp.with(requireContext())
                .load(server.getLogoUrl())
                .into(mBinding.radioImage);

        // With a single server there is nothing to switch to; INVISIBLE keeps the button's space
        // in the layout.
        mBinding.channelSelect.setVisibility(serverList.size() > 1
                ? View.VISIBLE
                : View.INVISIBLE);

        mBinding.qualityBtn.setText(getString(R.string.channel, channel.getBitrate(), channel.getFormat()));
        // One channel leaves nothing to choose, so the button only shows the current channel; icon
        // resource 0 removes the arrow.
        if (server.getChannels().size() > 1) {
            mBinding.qualityBtn.setEnabled(true);
            mBinding.qualityBtn.setIconResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
        } else {
            mBinding.qualityBtn.setEnabled(false);
            mBinding.qualityBtn.setIconResource(0);
        }

        boolean hasApi = !TextUtils.isEmpty(server.getApiUrl());
        // The request tab needs both an API URL and the server's request flag; the timer tab
        // follows its own flag.
        boolean hasRequest = hasApi && server.isRequestAvailable();
        getMainActivity().getBottomNavigationMenu().findItem(R.id.navigation_request).setVisible(hasRequest);
        getMainActivity().getBottomNavigationMenu().findItem(R.id.navigation_timer).setVisible(server.shouldDisplayTimer());

        // POST_NOTIFICATIONS is a runtime permission from API 33 on; it is requested on each
        // update while it is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        App.Constants.REQUEST_CODE_POST_NOTIFICATIONS);
            }
        }

        // Setup likes control
        if (server.isVoteAllowed()) {

            mBinding.likeBtn.setVisibility(View.VISIBLE);
            // Votes start disabled; a history reply with a positive track id, or the Playing
            // state, enables them.
            mBinding.likeBtn.setEnabled(false);

            // A hidden dislike button keeps its space, as INVISIBLE does.
            mBinding.dislikeBtn.setVisibility(server.shouldHideDislike() ? View.INVISIBLE : View.VISIBLE);
            mBinding.dislikeBtn.setEnabled(false);

            mBinding.dislikeCount.setVisibility(server.shouldHideDislike() ? View.INVISIBLE : View.VISIBLE);

            // Click handlers are set only when the server has an API object to send votes through.
            if (server.getApi() != null) {

                mBinding.likeBtn.setOnClickListener(v -> {
                    if (getTrackId() > 0) {
                        // The button is disabled before sending so one tap gives one vote; the
                        // vote reply goes to onResponse or onFailure, which never enable it again,
                        // only the next history reply or Playing state does.
                        mBinding.likeBtn.setEnabled(false);
                        server.getApi().sendLike(getTrackId()).enqueue(this);
                    }
                });

                mBinding.dislikeBtn.setOnClickListener(v -> {
                    if (getTrackId() > 0) {
                        mBinding.dislikeBtn.setEnabled(false);
                        server.getApi().sendDislike(getTrackId()).enqueue(this);
                    }
                });
            }

        } else {

            mBinding.likeBtn.setVisibility(View.INVISIBLE);
            // Listeners left from a previous server that allowed votes are dropped.
            mBinding.likeBtn.setOnClickListener(null);

            mBinding.dislikeBtn.setVisibility(View.INVISIBLE);
            mBinding.dislikeBtn.setOnClickListener(null);
        }
    }

    private long getTrackId() {
        return mCurrentTrackId;
    }

    @Override
    public void onResponse(Call<VoteResult> call, Response<VoteResult> res) {
        // The app may have been left before the reply came; there is no screen to show it on then.
        if (getContext() == null)
            return;
        VoteResult result = res.body();
        // A null body, as Retrofit gives for a non-2xx status, is shown as already voted, and the
        // error body is then parsed for the current counts.
        if (result == null) {
            Toast.makeText(getContext(), R.string.error_already_voted, Toast.LENGTH_SHORT).show();
            try {
                result = App.getInstance().getGson().fromJson(res.errorBody().charStream(), VoteResult.class);
            } catch (JsonParseException e) {
                // A malformed error body is recorded and leaves result null.
                App.getInstance().recordExceptionImpl(e);
            }
        }
        // An error body that is empty or not a vote result holds no counts; the shown ones stay.
        if (result == null)
            return;

        mBinding.likeCount.setText(String.valueOf(result.getUpVotes()));
        mBinding.dislikeCount.setText(String.valueOf(result.getDownVotes()));
    }

    @Override
    public void onFailure(Call<VoteResult> call, Throwable t) {
        if (getContext() == null)
            return;
        App.getInstance().recordExceptionImpl(t);
        // After a failed vote both buttons stay off until the next track or the Playing state.
        mBinding.likeBtn.setEnabled(false);
        mBinding.dislikeBtn.setEnabled(false);
        Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onMetadataChange(String meta) {
        mBinding.mediaMetadata.setText(meta);
        // Selecting the text lets a TextView set to marquee ellipsizing scroll the title.
        mBinding.mediaMetadata.setSelected(true);

        // History is fetched only when a service exists and is not Stopped, which includes
        // Buffering.
        if (getMainActivity() != null && getMainActivity().getService() != null && getMainActivity().getService().getPlayerState() != PlayerService.State.Stopped) {

            Server server = App.getInstance().getServer();
            // Without a history URL or an API, the track id stays as it was.
            if (server == null || TextUtils.isEmpty(server.getHistoryUrl()) || server.getApi() == null) {
                return;
            }

            server.getApi().getHistory(server.getHistoryUrl()).enqueue(new Callback<MusicResponse>() {
                @Override
                public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
                    if (getContext() == null)
                        return;
                    // The first history entry is taken as the track now playing.
                    if (response.body() != null && response.body().getResult().size() > 0) {
                        Track track = response.body().getResult().get(0);
                        mCurrentTrackId = track.getMusicId();
                        // An id of 0 or below is treated as unknown, so voting stays off.
                        if (mCurrentTrackId > 0) {
                            mBinding.likeBtn.setEnabled(true);
                            mBinding.dislikeBtn.setEnabled(true);
                        } else {
                            mBinding.likeBtn.setEnabled(false);
                            mBinding.dislikeBtn.setEnabled(false);
                        }
                        // The counts belonged to the previous track, so they are cleared.
                        mBinding.likeCount.setText("");
                        mBinding.dislikeCount.setText("");
                        // Track art replaces the logo when present; otherwise the logo is loaded
                        // again so old art does not linger.
                        if (!TextUtils.isEmpty(track.getImageUrl())) {
                            GlideApp.with(requireContext())
                                    .load(track.getImageUrl())
                                    .into(mBinding.radioImage);
                        } else {
                            GlideApp.with(requireContext())
                                    .load(server.getLogoUrl())
                                    .into(mBinding.radioImage);
                        }
                    } else {
                        // An empty or missing history leaves the track unknown, as a failed call
                        // does.
                        mCurrentTrackId = -1;
                        mBinding.likeBtn.setEnabled(false);
                        mBinding.dislikeBtn.setEnabled(false);

                        GlideApp.with(requireContext())
                                .load(server.getLogoUrl())
                                .into(mBinding.radioImage);
                    }
                }

                @Override
                public void onFailure(Call<MusicResponse> call, Throwable t) {
                    // The track now playing is unknown, so votes must not go to the previous one.
                    mCurrentTrackId = -1;
                    mBinding.likeBtn.setEnabled(false);
                    mBinding.dislikeBtn.setEnabled(false);
                }
            });

        }
    }

    @Override
    public void onServerChanged(Server server) {
        // A server switch redraws everything from App, as on resume.
        onServerInfoUpdated();
    }

    @Override
    public void onPlayerStateChange(PlayerService.State state) {

        // Hidden first so that only the Playing state shows it.
        mBinding.visualizer.setVisibility(View.INVISIBLE);

        switch (state) {

            case Playing:
                if (getMainActivity() != null && getMainActivity().getService() != null) {
                    // The service is handed the view to drive.
                    getMainActivity().getService().setVisualizer(mBinding.visualizer);
                }
                mBinding.visualizer.setVisibility(View.VISIBLE);

                mBinding.playPauseProgress.setIndeterminateMode(false);
                mBinding.playPauseBtn.setImageResource(R.drawable.ic_stop);
                mBinding.playPauseBtn.setEnabled(true);
                // Enabled even before the track id is known; the click handlers still send nothing
                // while the id is 0 or below.
                mBinding.likeBtn.setEnabled(true);
                mBinding.dislikeBtn.setEnabled(true);
                mBinding.likeCount.setText("");
                mBinding.dislikeCount.setText("");
                break;

            case Buffering:
                mBinding.playPauseProgress.setIndeterminateMode(true);
                mBinding.playPauseBtn.setImageResource(R.drawable.ic_stop);
                // Disabled while buffering, so it takes no taps until playback starts or stops.
                mBinding.playPauseBtn.setEnabled(false);
                break;

            case Stopped:
                mBinding.playPauseProgress.setIndeterminateMode(false);

                if (App.getInstance().getServer() != null && getContext() != null) {
                    // Track art from the history is replaced by the server logo.
                    GlideApp.with(getContext()).load(App.getInstance().getServer().getLogoUrl()).into(mBinding.radioImage);
                }

                mBinding.playPauseBtn.setImageResource(R.drawable.ic_play);
                mBinding.playPauseBtn.setEnabled(true);

                // The next playback gets its own track id from the history.
                mCurrentTrackId = -1;
                mBinding.likeBtn.setEnabled(false);
                mBinding.dislikeBtn.setEnabled(false);

                mBinding.likeCount.setText("");
                mBinding.dislikeCount.setText("");
                break;
        }
    }

    @Override
    public void onPlaybackPositionChange(long position) {
        // View.post runs the update on the UI thread through the view's message queue.
        mBinding.timer.post(() -> {
            // position is in milliseconds: 125000 becomes 125 seconds for App.formatSeconds, and 0
            // clears and hides the timer.
            mBinding.timer.setText(position == 0 ? "" : App.formatSeconds(position / 1000));
            mBinding.timer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        });
    }
}
