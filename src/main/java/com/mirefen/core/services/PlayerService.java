/*
 * Foreground radio player that holds one ExoPlayer at a time. play stores the server title and
 * stream URLs, builds a fresh player, sets the state to Buffering and posts the foreground
 * notification. ExoPlayer callbacks then move the state, and ICY titles update the track text,
 * cover and media session. releasePlayer is the shared stop path: the notification buttons, stream
 * end, an error without fallback and the sleep timer all go through it, and it keeps the
 * notification but leaves the foreground. One Listener, set by the bound screen, receives every
 * change.
 */
package com.mirefen.core.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.util.Util;
import com.mirefen.core.App;
import com.mirefen.core.GlideApp;
import com.mirefen.core.NewerApiCalls;
import com.mirefen.core.R;
import com.mirefen.core.api.dto.Channel;
import com.mirefen.core.api.dto.MusicResponse;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.data.MetadataProvider;
import com.mirefen.core.ui.controls.BarVisualizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays a radio stream in the foreground with ExoPlayer, shows it in a media notification and a
 * media session, and runs the sleep timer. The app supplies the concrete class.
 */
public abstract class PlayerService extends Service implements Player.Listener {

    /**
     * Stopped covers both before the first play and after any release. Buffering is set by play
     * and by ExoPlayer buffering. Playing is set only on STATE_READY.
     */
    public enum State { Playing, Buffering, Stopped }

    /**
     * Screens override only the callbacks they need; all of them arrive on the main thread.
     */
    public interface Listener {
        default void onPlayerStateChange(State state) {
        }

        default void onMetadataChange(String meta) {
        }

        default void onPlaybackPositionChange(long position) {
        }

        default void onTimeUntilStopChange(long timeUntilStop) {
        }

        default void onServerChanged(Server server) {
        }
    }

    /**
     * Returns the service instance itself, so a client bound in the same process can call it
     * directly.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    /**
     * Action sent by startPlaying, with its arguments in a Bundle under App.Constants.ARGS.
     */
    public static final String ACTION_PLAY = "com.google.android.exoplayer.play";
    private static final int NOTIFICATION_ID = 1;

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MetadataProvider mMetadataProvider = new MetadataProvider();
    /**
     * Both runnables are kept in fields so removeCallbacks matches the same instance; a fresh
     * method reference would not be found and ticks would pile up.
     */
    private final Runnable mPositionTick = this::tickPosition;
    private final Runnable mTimerTick = this::tickTimer;

    private MediaSessionCompat mMediaSession;
    private MediaSessionConnector mSessionConnector;
    private ExoPlayer mPlayer;
    private Listener mListener;
    private State mState = State.Stopped;
    private String mServerTitle;
    private String mStreamUrl;
    private String mFallbackStreamUrl;
    private boolean mFallbackTried;
    private String mTrackMeta;
    private Bitmap mCover;
    private boolean mTimerStarted;
    private long mTimeUntilStop;

    /**
     * Serves as the media session tag, the notification channel id and the prefix of the
     * .playpause and .close actions, so all of them must agree.
     */
    protected abstract String getApplicationId();

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaSession = new MediaSessionCompat(this, getApplicationId());
        mMediaSession.setActive(true);
        mSessionConnector = new MediaSessionConnector(mMediaSession);
        mSessionConnector.setMediaMetadataProvider(mMetadataProvider);
        // Only next and previous are advertised. Skipping asks App for the neighbouring server and
        // restarts playback there. The description always shows the current track title over the
        // server title.
        mSessionConnector.setQueueNavigator(new TimelineQueueNavigator(mMediaSession) {
            @Override
            public long getSupportedQueueNavigatorActions(Player player) {
                return PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
            }

            @Override
            public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                return new MediaDescriptionCompat.Builder().setTitle(mTrackMeta).setSubtitle(mServerTitle).build();
            }

            @Override
            public void onSkipToNext(Player player) {
                changeServer(App.getInstance().nextServer());
            }

            @Override
            public void onSkipToPrevious(Player player) {
                changeServer(App.getInstance().prevServer());
            }
        });
        // The channel id equals getApplicationId(), which buildNotification passes to
        // NotificationCompat.Builder, so on O and later the channel must exist before any
        // notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    NewerApiCalls.newNotificationChannel(getApplicationId(),
                            getString(R.string.default_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Starts the app's player service in the foreground on this server's channel, so playback can
     * begin from the background too.
     */
    public static void startPlaying(Context context, Server server, Channel channel) {
        Intent intent = new Intent(context, App.getInstance().getPlayerServiceClass());
        intent.setAction(ACTION_PLAY);
        Bundle args = new Bundle();
        args.putString(App.Constants.ARG_SERVER_TITLE, server.getTitle());
        args.putString(App.Constants.ARG_STREAM_URL, channel.getStreamUrl());
        args.putString(App.Constants.ARG_FALLBACK_STREAM_URL, channel.getFallbackStreamUrl());
        intent.putExtra(App.Constants.ARGS, args);
        Util.startForegroundService(context, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, matches no action and only returns.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_PLAY.equals(action)) {
            Bundle args = intent.getBundleExtra(App.Constants.ARGS);
            if (args != null) {
                play(args.getString(App.Constants.ARG_SERVER_TITLE),
                        args.getString(App.Constants.ARG_STREAM_URL),
                        args.getString(App.Constants.ARG_FALLBACK_STREAM_URL));
            }
        } else if ((getApplicationId() + ".playpause").equals(action)) {
            // playpause resumes the last stream only when stopped and a stream was played before;
            // in any other state, including Buffering, it stops.
            if (mState == State.Stopped && mStreamUrl != null) {
                play(mServerTitle, mStreamUrl, mFallbackStreamUrl);
            } else {
                releasePlayer();
            }
        } else if ((getApplicationId() + ".close").equals(action)) {
            releasePlayer();
            // close removes the notification that releasePlayer has just reposted.
            getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Order: the player and timer stop first, then the notification goes and the session is
        // released last, because releasePlayer still uses the session connector and repost the
        // notification.
        releasePlayer();
        stopTimer();
        getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        mMediaSession.release();
        super.onDestroy();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private void play(String serverTitle, String streamUrl, String fallbackStreamUrl) {
        // The fallback flag resets for every play request, so each request gets one fallback
        // attempt. The cover comes from App's current server logo; mCover itself is not reset, so
        // the previous bitmap stays until a new one loads.
        mServerTitle = serverTitle;
        mStreamUrl = streamUrl;
        mFallbackStreamUrl = fallbackStreamUrl;
        mFallbackTried = false;
        mTrackMeta = null;
        mMetadataProvider.clear();
        loadCover(App.getInstance().getServer() != null ? App.getInstance().getServer().getLogoUrl() : null);
        startPlayer(streamUrl);
        // The state must leave Stopped before startForegroundNotification, which does nothing
        // while Stopped.
        setState(State.Buffering);
        startForegroundNotification();
    }

    private void startPlayer(String url) {
        // The old player's listener is removed before release so its late callbacks cannot reach
        // this service.
        if (mPlayer != null) {
            mPlayer.removeListener(this);
            mPlayer.release();
        }
        mPlayer = new ExoPlayer.Builder(this).build();
        mPlayer.addListener(this);
        mPlayer.setVolume(App.Preferences.getDefaultVolume());
        mPlayer.setMediaItem(MediaItem.fromUri(url));
        mPlayer.prepare();
        // Playback starts as soon as the player has buffered enough; the volume comes from the
        // stored default, not from a value set earlier through setVolume.
        mPlayer.setPlayWhenReady(true);
        mSessionConnector.setPlayer(mPlayer);
    }

    /**
     * Stops playback and leaves the foreground; the notification stays with its play button.
     */
    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.removeListener(this);
            mPlayer.release();
            mPlayer = null;
            // Detaching the connector keeps the media session from pointing at a released player.
            mSessionConnector.setPlayer(null);
        }
        mTrackMeta = null;
        mMetadataProvider.clear();
        setState(State.Stopped);
        // STOP_FOREGROUND_DETACH and stopForeground(false) both keep the notification while
        // leaving the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NewerApiCalls.stopForeground(this, STOP_FOREGROUND_DETACH);
        } else {
            stopForeground(false);
        }
        // Re-posts the notification in the Stopped look: play icon and not ongoing, so it can be
        // swiped away. This happens only if a stream was ever set.
        if (mStreamUrl != null) {
            getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, buildNotification());
        }
    }

    private void changeServer(Server server) {
        // null means App has no neighbouring server, and playback goes on unchanged.
        if (server == null) {
            return;
        }
        Channel channel = App.getInstance().getChannel(server.getId());
        play(server.getTitle(), channel.getStreamUrl(), channel.getFallbackStreamUrl());
        if (mListener != null) {
            mListener.onServerChanged(server);
        }
    }

    private void setState(State state) {
        // Repeated states return early, so the position ticker is not restarted for each duplicate
        // callback.
        if (mState == state) {
            return;
        }
        mState = state;
        // Any pending tick is dropped; only Playing starts a new tick loop, right away, which then
        // reposts itself every second.
        mHandler.removeCallbacks(mPositionTick);
        if (state == State.Playing) {
            mHandler.post(mPositionTick);
        }
        if (mListener != null) {
            mListener.onPlayerStateChange(state);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // READY maps to Playing, BUFFERING to Buffering and ENDED to a release; IDLE changes
        // nothing. The notification refresh afterwards does nothing once the state is Stopped.
        if (playbackState == Player.STATE_READY) {
            setState(State.Playing);
        } else if (playbackState == Player.STATE_BUFFERING) {
            setState(State.Buffering);
        } else if (playbackState == Player.STATE_ENDED) {
            releasePlayer();
        }
        startForegroundNotification();
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        App.recordException(error);
        // The fallback stream is tried once per play request; a second failure stops playback.
        if (!mFallbackTried && !TextUtils.isEmpty(mFallbackStreamUrl)) {
            mFallbackTried = true;
            // The state stays Buffering or Playing while the fallback player starts; it moves
            // again through that player's callbacks.
            startPlayer(mFallbackStreamUrl);
        } else {
            releasePlayer();
        }
    }

    @Override
    public void onMetadata(@NonNull Metadata metadata) {
        // Only ICY entries with a title are passed on; a packet may hold several.
        for (int i = 0; i < metadata.length(); i++) {
            if (metadata.get(i) instanceof IcyInfo && ((IcyInfo) metadata.get(i)).title != null) {
                onTrackMeta(((IcyInfo) metadata.get(i)).title);
            }
        }
    }

    private void onTrackMeta(String meta) {
        // The title is never null here. A repeated title returns at once, so the session,
        // notification, listener and history request run once per change of track.
        if (meta.equals(mTrackMeta)) {
            return;
        }
        mTrackMeta = meta;
        mMetadataProvider.setTitle(meta);
        mSessionConnector.invalidateMediaSessionMetadata();
        startForegroundNotification();
        if (mListener != null) {
            mListener.onMetadataChange(meta);
        }
        // The newest history entry is the track now playing; its image replaces the server logo.
        Server server = App.getInstance().getServer();
        if (server == null || TextUtils.isEmpty(server.getHistoryUrl()) || server.getApi() == null) {
            return;
        }
        server.getApi().getHistory(server.getHistoryUrl()).enqueue(new Callback<MusicResponse>() {
            @Override
            public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
                MusicResponse body = response.body();
                // An empty result list keeps the current cover.
                if (body != null && !body.getResult().isEmpty()) {
                    loadCover(body.getResult().get(0).getImageUrl());
                }
            }

            @Override
            public void onFailure(Call<MusicResponse> call, Throwable t) {
                App.recordException(t);
            }
        });
    }

    private void loadCover(String url) {
        // An empty or null URL keeps whatever cover is already set.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GlideApp.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mCover = resource;
                mMetadataProvider.setCover(resource);
                mSessionConnector.invalidateMediaSessionMetadata();
                // Does nothing when playback stopped before the image arrived, apart from keeping
                // the bitmap for the next notification.
                startForegroundNotification();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void startForegroundNotification() {
        // Never brings a stopped service back to the foreground.
        if (mState == State.Stopped) {
            return;
        }
        Notification notification = buildNotification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NewerApiCalls.startForeground(this, NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    private Notification buildNotification() {
        RemoteViews small = new RemoteViews(getPackageName(), R.layout.notification_media_small);
        RemoteViews extended = new RemoteViews(getPackageName(), R.layout.notification_media_extended);
        // Both layouts get the same title, subtitle, cover and buttons. The button shows play only
        // while Stopped.
        for (RemoteViews views : new RemoteViews[]{small, extended}) {
            views.setTextViewText(R.id.notification_title, mTrackMeta);
            views.setTextViewText(R.id.notification_subtitle, mServerTitle);
            if (mCover != null) {
                views.setImageViewBitmap(R.id.notification_cover, mCover);
            }
            views.setImageViewResource(R.id.notification_playpause,
                    mState == State.Stopped ? R.drawable.ic_play : R.drawable.ic_stop);
            // Both service PendingIntents use request code 0 but different actions, and the action
            // is part of intent matching, so they stay distinct.
            views.setOnClickPendingIntent(R.id.notification_playpause, serviceIntent(".playpause"));
            views.setOnClickPendingIntent(R.id.notification_close, serviceIntent(".close"));
        }
        Intent activity = new Intent(this, App.getInstance().getMainActivityClass());
        return new NotificationCompat.Builder(this, getApplicationId())
                .setSmallIcon(R.drawable.ic_notification)
                .setCustomContentView(small)
                .setCustomBigContentView(extended)
                .setContentIntent(PendingIntent.getActivity(this, 0, activity, PendingIntent.FLAG_IMMUTABLE))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(mState != State.Stopped)
                .setStyle(new androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle()
                        .setMediaSession(mMediaSession.getSessionToken()))
                .build();
    }

    private PendingIntent serviceIntent(String action) {
        // getClass() names the app's concrete subclass, so the buttons reach the same service.
        Intent intent = new Intent(this, getClass()).setAction(getApplicationId() + action);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public State getPlayerState() {
        return mState;
    }

    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }

    public String getTrackMeta() {
        return mTrackMeta;
    }

    /**
     * Playback position in milliseconds, 0 while stopped.
     */
    public long getPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public void setVisualizer(BarVisualizer visualizer) {
        // Does nothing without a player. The visualizer keeps the session id it was given until
        // this is called again.
        if (mPlayer != null) {
            visualizer.setAudioSessionId(mPlayer.getAudioSessionId());
        }
    }

    private void tickPosition() {
        // Reports the position, then reposts itself after 1000 ms. Only setState ends the loop.
        if (mListener != null) {
            mListener.onPlaybackPositionChange(getPosition());
        }
        mHandler.postDelayed(mPositionTick, 1000);
    }

    /**
     * Counts down from the stored default timer, in seconds.
     */
    public void startTimer() {
        // Always restarts from the full stored value. Pending ticks are removed first, so only one
        // countdown runs; for example, a default of 60 stops playback after about 60 ticks.
        mTimeUntilStop = App.Preferences.getDefaultTimer();
        mTimerStarted = true;
        mHandler.removeCallbacks(mTimerTick);
        mHandler.postDelayed(mTimerTick, 1000);
    }

    public void stopTimer() {
        mTimerStarted = false;
        mHandler.removeCallbacks(mTimerTick);
    }

    public boolean isStopTimerStarted() {
        return mTimerStarted;
    }

    public long getTimeUntilStop() {
        return mTimeUntilStop;
    }

    private void tickTimer() {
        // Starting at 2, the first tick leaves 1 and reposts, and the second reaches 0, stops the
        // timer and releases the player. A stored value of 0 gives -1 on the first tick, which is
        // clamped to 0 and stops at once.
        mTimeUntilStop--;
        if (mTimeUntilStop <= 0) {
            mTimeUntilStop = 0;
            stopTimer();
            releasePlayer();
        } else {
            mHandler.postDelayed(mTimerTick, 1000);
        }
        if (mListener != null) {
            // The listener also receives the final 0.
            mListener.onTimeUntilStopChange(mTimeUntilStop);
        }
    }
}
