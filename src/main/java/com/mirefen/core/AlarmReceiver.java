package com.mirefen.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirefen.core.api.dto.Channel;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.services.PlayerService;

import timber.log.Timber;

/**
 * Принимает запросы на включение будильника и запускает воспроизведение
 */
public class AlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i("AlarmReceiver", "Received intent: " + intent.getAction());
    // Rescheduling comes first so the next alarm is set even if playback cannot start below; an
    // alarm that is off stays unset.
    if (App.Preferences.isAlarmEnabled()) AlarmUtil.rescheduleAlarm(context);

    // Other actions, such as a boot broadcast, only reschedule an enabled alarm and start nothing.
    if (AlarmUtil.ACTION_ALARM.equals(intent.getAction())) {
      // A one-shot alarm, with no repeat day selected, is cancelled and disabled once it fires.
      if (!AlarmUtil.isAlarmRepeats()) AlarmUtil.cancelAlarm(context);
      Server server = App.getInstance().getServer();
      if (server == null) {
        Timber.e("Current Server is null");
        return;
      }
      Channel channel = App.getInstance().getChannel(server.getId());
      if (channel == null) {
        Timber.e("Current Channel is null");
        return;
      }

      // Started as a foreground service so playback can begin from a background broadcast on newer
      // Android.
      PlayerService.startPlaying(context, server, channel);
    }
  }
}
