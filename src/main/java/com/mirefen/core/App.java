/*
 * Keeps one process-wide instance of the application, set in onCreate, through which the static
 * Preferences accessors and recordException reach the private preferences file and the subclass.
 * At startup it restores the server list from JSON stored in those preferences, and setServerList
 * writes it back and replaces the cached copy. The current server and each server's channel are
 * picked by stored preferred IDs, falling back to the first entry. prevServer and nextServer step
 * through the list as a ring and save the new choice, and createApi builds API clients that share
 * the same Gson.
 */
package com.mirefen.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirefen.core.api.MireFenApi;
import com.mirefen.core.api.dto.Channel;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.services.PlayerService;
import com.mirefen.core.ui.activities.MainActivity;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class App extends Application {

    /**
     * Shared by the stored server-list JSON and the Retrofit converter, so both map Server objects
     * the same way.
     */
    private Gson mGson;
    /**
     * Null until onCreate runs; every static accessor here dereferences it, so calling them
     * earlier throws a NullPointerException.
     */
    private static App mInstance;
    /**
     * In-memory copy of the stored list; null while nothing has been stored, which makes the
     * server and channel lookups return null.
     */
    private List<Server> mServerList;
    private SharedPreferences mSharedPreferences;

    public static App getInstance() {
        return mInstance;
    }

    public static void recordException(Throwable exc) {
        mInstance.recordExceptionImpl(exc);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The instance, Gson and preferences must all be assigned before the server list is read
        // below, because Preferences.getServerList reaches them through the singleton.
        mInstance = this;
        mGson = new GsonBuilder().create();
        mSharedPreferences = getApplicationContext().getSharedPreferences(getApplicationId(), Context.MODE_PRIVATE);
        mServerList = Preferences.getServerList();
        // Creating an extended library configuration.
        final String yandexMetricaKey = getString(R.string.yandex_metrika_key);
        // The metrics SDK is activated only when the key resource is non-empty, so builds without
        // a key skip analytics.
        if (!TextUtils.isEmpty(yandexMetricaKey)) {
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(yandexMetricaKey).build();
            // Initializing the AppMetrica SDK.
            YandexMetrica.activate(getApplicationContext(), config);
            // Automatic tracking of user actions
            YandexMetrica.enableActivityAutoTracking(this);
        }
    }

    /**
     * Also names the preferences file opened in onCreate, so changing it loses every stored
     * setting.
     */
    public abstract String getApplicationId();

    public abstract Class<? extends MainActivity> getMainActivityClass();

    public abstract Class<? extends PlayerService> getPlayerServiceClass();

    public abstract void recordExceptionImpl(Throwable e);

    public Gson getGson() {
        return mGson;
    }

    /**
     * Persists before replacing the cache; the list is saved as JSON and read back as fresh
     * objects at the next start.
     */
    public void setServerList(List<Server> serverList) {
        Preferences.setServerList(serverList);
        mServerList = serverList;
    }

    public List<Server> getServerList() {
        return mServerList;
    }

    @Nullable
    public Server getServer() {
        return getServer(Preferences.getPreferredServerId());
    }

    /**
     * Steps back in a ring. With three servers and the current one at index 0, index becomes -1
     * and is reset to 2. getServer returns an element of this same list, so indexOf finds it, and
     * the chosen ID is saved as preferred.
     */
    @Nullable
    public Server prevServer() {
        if (mServerList == null) {
            return null;
        }
        int index = mServerList.indexOf(getServer()) - 1;
        if (index == -1) {
            index = mServerList.size() - 1;
        }
        Server server = mServerList.get(index);
        Preferences.setPreferredServerId(server.getId());
        return server;
    }

    /**
     * Steps forward in a ring: with three servers and the current one at index 2, index becomes 3,
     * equals the size and wraps to 0; the new ID is then saved as preferred.
     */
    @Nullable
    public Server nextServer() {
        if (mServerList == null) {
            return null;
        }
        int index = mServerList.indexOf(getServer()) + 1;
        if (index == mServerList.size()) {
            index = 0;
        }
        Server server = mServerList.get(index);
        Preferences.setPreferredServerId(server.getId());
        return server;
    }

    /**
     * UNKNOWN_ID (-1) and any ID not in the list both resolve to the first server, so a stale
     * stored ID never yields null; null comes only when no list is loaded.
     */
    @Nullable
    public Server getServer(long serverId) {
        if (mServerList != null) {
            if (serverId == -1) {
                return mServerList.get(0);
            }
            for (Server server : mServerList) {
                if (server.getId() == serverId) {
                    return server;
                }
            }
            return mServerList.get(0);
        }
        return null;
    }

    /**
     * Reads the channel ID stored under a key specific to this server, so each server remembers
     * its own channel.
     */
    @Nullable
    public Channel getChannel(long serverId) {
        return getChannel(serverId, Preferences.getPreferredChannelId(serverId));
    }

    /**
     * Mirrors getServer(long): -1 or an ID not among the server's channels falls back to the first
     * channel.
     */
    @Nullable
    public Channel getChannel(long serverId, long channelId) {
        Server server = getServer(serverId);
        if (server != null) {
            if (channelId == -1) {
                return server.getChannels().get(0);
            }
            for (Channel channel : server.getChannels()) {
                if (channel.getId() == channelId) {
                    return channel;
                }
            }
            return server.getChannels().get(0);
        }
        return null;
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit instance for the given base URL, using the
     * shared Gson for JSON bodies.
     */
    public MireFenApi createApi(URL url) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();
        return retrofit.create(MireFenApi.class);
    }

    /**
     * Splits seconds into unpadded hours and two-digit minutes and seconds: 3725 % 3600 = 125,
     * giving 2 minutes and 5 seconds, and 3725 / 3600 = 1 hour, so "1:02:05"; hours are not
     * capped, so 90000 gives "25:00:00".
     */
    public static String formatSeconds(long timeInSeconds) {
        long hours;
        long minutes;
        long seconds;
        long secondsLeft;
        secondsLeft = timeInSeconds % 3600;
        seconds = secondsLeft % 60;
        minutes = secondsLeft / 60;
        hours = timeInSeconds / 3600;

        String HH = hours + "";
        String MM = (minutes < 10 ? "0" : "") + minutes;
        String SS = (seconds < 10 ? "0" : "") + seconds;

        return HH + ":" + MM + ":" + SS;
    }

    public static class Constants {
        public final static String ARGS = "ARGS";
        public final static String ARG_SERVER_TITLE = "ARG_SERVER_TITLE";
        public final static String ARG_STREAM_URL = "ARG_STREAM_URL";
        public final static String ARG_FALLBACK_STREAM_URL = "ARG_FALLBACK_STREAM_URL";
        public final static int REQUEST_CODE_POST_NOTIFICATIONS = 1000;
        public final static int REQUEST_CODE_ALARM = 1337;
    }

    /**
     * Static accessors over the singleton's preferences file; every write uses apply, which
     * updates memory at once and saves to disk in the background.
     */
    public static class Preferences {
        private final static String PREFERRED_SERVER_ID = "PREFERRED_SERVER_ID";
        private final static String PREFERRED_CHANNEL_ID = "PREFERRED_CHANNEL_ID";
        private final static String AUTO_START = "AUTO_START";
        private final static String DEFAULT_VOLUME = "DEFAULT_VOLUME_FLOAT";
        private final static String DEFAULT_TIMER = "DEFAULT_TIMER";
        private final static String SERVER_LIST = "SERVER_LIST";
        private final static String ALARM_ENABLED = "ALARM_ENABLED";
        private final static String ALARM_HOUR = "ALARM_HOUR";
        private final static String ALARM_MINUTE = "ALARM_MINUTE";
        private final static String ALARM_REPEAT = "ALARM_EVERY_DAY";
        /**
         * Default for stored server and channel IDs, which the lookups treat as "use the first
         * entry".
         */
        public final static long UNKNOWN_ID = -1L;

        public static long getPreferredServerId() {
            return mInstance.mSharedPreferences.getLong(PREFERRED_SERVER_ID, UNKNOWN_ID);
        }

        public static void setPreferredServerId(long id) {
            mInstance.mSharedPreferences.edit().putLong(PREFERRED_SERVER_ID, id).apply();
        }

        public static long getPreferredChannelId(long serverId) {
            // The key carries the server ID, e.g. PREFERRED_CHANNEL_ID-7 for server 7, so channel
            // choices are kept per server.
            return mInstance.mSharedPreferences.getLong(PREFERRED_CHANNEL_ID + "-" + serverId, UNKNOWN_ID);
        }

        public static void setPreferredChannelId(long serverId, long id) {
            mInstance.mSharedPreferences.edit().putLong(PREFERRED_CHANNEL_ID + "-" + serverId, id).apply();
        }

        public static boolean isAutoStartEnabled() {
            return mInstance.mSharedPreferences.getBoolean(AUTO_START, false);
        }

        public static void setAutoStartEnabled(boolean enabled) {
            mInstance.mSharedPreferences.edit().putBoolean(AUTO_START, enabled).apply();
        }

        public static float getDefaultVolume() {
            return mInstance.mSharedPreferences.getFloat(DEFAULT_VOLUME, 0.5f);
        }

        public static void setDefaultVolume(float defaultVolume) {
            mInstance.mSharedPreferences.edit().putFloat(DEFAULT_VOLUME, defaultVolume).apply();
        }

        public static int getDefaultTimer() {
            return mInstance.mSharedPreferences.getInt(DEFAULT_TIMER, 60 * 60);
        }

        public static void setDefaultTimer(int defaultTimer) {
            mInstance.mSharedPreferences.edit().putInt(DEFAULT_TIMER, defaultTimer).apply();
        }

        public static boolean isAlarmEnabled() {
            return mInstance.mSharedPreferences.getBoolean(ALARM_ENABLED, false);
        }

        public static void setAlarmEnabled(boolean isAlarmEnabled) {
            mInstance.mSharedPreferences.edit().putBoolean(ALARM_ENABLED, isAlarmEnabled).apply();
        }

        public static int getAlarmHour() {
            return mInstance.mSharedPreferences.getInt(ALARM_HOUR, 0);
        }

        public static void setAlarmHour(int hour) {
            mInstance.mSharedPreferences.edit().putInt(ALARM_HOUR, hour).apply();
        }

        public static int getAlarmMinute() {
            return mInstance.mSharedPreferences.getInt(ALARM_MINUTE, 0);
        }

        public static void setAlarmMinute(int minute) {
            mInstance.mSharedPreferences.edit().putInt(ALARM_MINUTE, minute).apply();
        }

        public static boolean isAlarmRepeated() {
            return mInstance.mSharedPreferences.getBoolean(ALARM_REPEAT, false);
        }

        public static void setAlarmRepeated(boolean isAlarmRepeated) {
            mInstance.mSharedPreferences.edit().putBoolean(ALARM_REPEAT, isAlarmRepeated).apply();
        }

        /**
         * Returns null when no list was saved. The TypeToken subclass captures the generic
         * ArrayList<Server> type, so Gson builds Server elements rather than maps.
         */
        public static List<Server> getServerList() {
            String json = mInstance.mSharedPreferences.getString(SERVER_LIST, null);
            if (json == null) {
                return null;
            }
            Type listType = new TypeToken<ArrayList<Server>>() {
            }.getType();
            return getInstance().getGson().fromJson(json, listType);
        }

        public static void setServerList(List<Server> serverList) {
            mInstance.mSharedPreferences.edit().putString(SERVER_LIST, getInstance().getGson().toJson(serverList)).apply();
        }

        public static boolean getAlarmRepeatOn(int calendarDay) {
            // One flag per day value, stored under keys such as repeat_2; a day never set reads as
            // false.
            return mInstance.mSharedPreferences.getBoolean("repeat_" + calendarDay, false);
        }

        public static void setAlarmRepeatOn(int calendarDay, boolean isAlarmRepeatOn) {
            mInstance.mSharedPreferences.edit().putBoolean("repeat_" + calendarDay, isAlarmRepeatOn).apply();
        }
    }
}
