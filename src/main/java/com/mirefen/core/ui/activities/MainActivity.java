/*
 * Top-level activity that binds the app's player service, builds the navigation screens and
 * fetches the server list on every creation. Until a list exists, an initialization view is shown
 * instead. When the list arrives, it is stored in App and showServerInfo puts the screens in
 * place, notifies the current screen and, once per launch, autostarts playback. Screens register a
 * PlayerService.Listener and an update listener here. The player listener is handed to the service
 * whenever it connects, and selection changes restart playback only while the service is not
 * stopped.
 */
package com.mirefen.core.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.mirefen.core.App;
import com.mirefen.core.R;
import com.mirefen.core.api.dto.Channel;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.databinding.ActivityMainBinding;
import com.mirefen.core.databinding.FragmentInitializationBinding;
import com.mirefen.core.services.PlayerService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the screens: loads the server list, binds to the player service and starts playback of
 * the chosen server and channel.
 */
public class MainActivity extends AppCompatActivity implements Callback<List<Server>> {

    public interface OnServerInfoUpdateListener {
        void onServerInfoUpdated();
    }

    private ActivityMainBinding mBinding;
    private PlayerService mService;
    private PlayerService.Listener mServiceListener;
    private OnServerInfoUpdateListener mOnServerInfoUpdateListener;
    private boolean mAutoStartDone;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The listener stored earlier is attached on connection, so a screen that registered
            // before binding finished still gets updates.
            if (binder instanceof PlayerService.LocalBinder) {
                mService = ((PlayerService.LocalBinder) binder).getService();
                mService.setListener(mServiceListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Autostart belongs to a launch, not to a re-created activity.
        mAutoStartDone = savedInstanceState != null;
        // BIND_AUTO_CREATE creates the service without starting it; playback begins only through
        // startPlaying's foreground start.
        bindService(new Intent(this, App.getInstance().getPlayerServiceClass()), mConnection, Context.BIND_AUTO_CREATE);
        // The screens are made now, so they follow the activity's lifecycle, but shown only once
        // a server list is there.
        mBinding = ActivityMainBinding.inflate(getLayoutInflater());
        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(mBinding.navView, navHost.getNavController());
        if (App.getInstance().getServerList() == null) {
            setContentView(FragmentInitializationBinding.inflate(getLayoutInflater()).getRoot());
        } else {
            showServerInfo();
        }
        String url = getString(R.string.server_list_url);
        try {
            App.getInstance().createApi(new URL(new URL(url), "/")).getServerList(url).enqueue(this);
        } catch (MalformedURLException e) {
            App.recordException(e);
        }
    }

    @Override
    protected void onDestroy() {
        unbindService(mConnection);
        super.onDestroy();
    }

    @Override
    public void onResponse(Call<List<Server>> call, Response<List<Server>> response) {
        // A null or empty list counts as a failure, and any list stored earlier stays in use.
        if (response.body() == null || response.body().isEmpty()) {
            onFailure(call, new IllegalStateException("No servers: HTTP " + response.code()));
            return;
        }
        App.getInstance().setServerList(response.body());
        showServerInfo();
    }

    @Override
    public void onFailure(Call<List<Server>> call, Throwable t) {
        App.recordException(t);
        // The screens stay as they are, which means the initialization view when nothing was
        // stored.
        Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the screens if they are not shown yet and tells the current screen about the server
     * list; autostart plays once the list is there.
     */
    private void showServerInfo() {
        // A root with no parent has not been set as content yet; this check keeps later refreshes
        // from setting the content again.
        if (mBinding.getRoot().getParent() == null) {
            setContentView(mBinding.getRoot());
        }
        if (mOnServerInfoUpdateListener != null) {
            mOnServerInfoUpdateListener.onServerInfoUpdated();
        }
        // Whether or not autostart is enabled, the flag is set so a later list refresh cannot
        // start playback.
        if (!mAutoStartDone) {
            mAutoStartDone = true;
            if (App.Preferences.isAutoStartEnabled()) {
                startPlayerService();
            }
        }
    }

    public PlayerService getService() {
        return mService;
    }

    /**
     * Plays the current channel of the current server, as the alarm does.
     */
    public void startPlayerService() {
        Server server = App.getInstance().getServer();
        Channel channel = server != null ? App.getInstance().getChannel(server.getId()) : null;
        // Nothing happens without a current server or a channel for it.
        if (channel == null) {
            return;
        }
        PlayerService.startPlaying(this, server, channel);
    }

    public void setServiceListener(PlayerService.Listener listener) {
        // Stored so onServiceConnected can attach it if the service is not bound yet.
        mServiceListener = listener;
        if (mService != null) {
            mService.setListener(listener);
        }
    }

    public void setOnServerInfoUpdateListener(OnServerInfoUpdateListener listener) {
        mOnServerInfoUpdateListener = listener;
    }

    public Menu getBottomNavigationMenu() {
        return mBinding.navView.getMenu();
    }

    public void hideBottomNavigation(boolean hide) {
        mBinding.navView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void selectServer(Server server) {
        App.Preferences.setPreferredServerId(server.getId());
        onSelectionChanged();
    }

    public void selectChannel(Channel channel) {
        App.Preferences.setPreferredChannelId(App.getInstance().getServer().getId(), channel.getId());
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        if (mOnServerInfoUpdateListener != null) {
            mOnServerInfoUpdateListener.onServerInfoUpdated();
        }
        // A selection restarts playback only while playing or buffering; a stopped player stays
        // stopped.
        if (mService != null && mService.getPlayerState() != PlayerService.State.Stopped) {
            startPlayerService();
        }
    }
}
