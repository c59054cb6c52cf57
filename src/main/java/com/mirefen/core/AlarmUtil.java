/*
 * Schedules, reschedules and cancels the single wake-up alarm that broadcasts to AlarmReceiver,
 * using the time and repeat days held in App.Preferences. Each method builds the same broadcast
 * PendingIntent from one action and request code, so scheduling, checking and cancelling all
 * address the same alarm. rescheduleAlarm picks the next matching time and sets it exactly;
 * cancelAlarm also switches the alarm off in preferences.
 */
package com.mirefen.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AlarmUtil {

  /**
   * AlarmReceiver compares incoming actions with this one to tell a firing alarm from other
   * broadcasts.
   */
  final static String ACTION_ALARM = "com.mirefen.alarm_broadcast";

  // Maps repeat-day view ids to Calendar day-of-week values
  public static Map<Integer, Integer> DaysOfWeek;

  static {
    DaysOfWeek = new HashMap<>();
    DaysOfWeek.put(R.id.repeat_monday, Calendar.MONDAY);
    DaysOfWeek.put(R.id.repeat_tuesday, Calendar.TUESDAY);
    DaysOfWeek.put(R.id.repeat_wednesday, Calendar.WEDNESDAY);
    DaysOfWeek.put(R.id.repeat_thursday, Calendar.THURSDAY);
    DaysOfWeek.put(R.id.repeat_friday, Calendar.FRIDAY);
    DaysOfWeek.put(R.id.repeat_saturday, Calendar.SATURDAY);
    DaysOfWeek.put(R.id.repeat_sunday, Calendar.SUNDAY);
  }

  // Without create, returns null when no matching alarm intent exists
  private static PendingIntent getPendingIntent(Context context, boolean create) {
    Intent intent = new Intent(context, AlarmReceiver.class);
    intent.setAction(ACTION_ALARM);
    return PendingIntent.getBroadcast(context, App.Constants.REQUEST_CODE_ALARM, intent,
        create ? PendingIntent.FLAG_IMMUTABLE :
            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
  }

  public static boolean isAlarmScheduled(Context context) {
    return getPendingIntent(context, false) != null;
  }

  public static boolean isAlarmRepeats() {
    boolean repeating = false;
    // Calendar day values run from 1 (Sunday) to 7 (Saturday); any enabled day makes the alarm
    // repeating.
    for (int i = 1; i <= 7; i++) {
      repeating |= App.Preferences.getAlarmRepeatOn(i);
    }

    Log.d("AlarmUtil", "Repeat scheduled: " + repeating);
    return repeating;
  }

  public static void rescheduleAlarm(Context context) {
    PendingIntent pendingIntent = getPendingIntent(context, true);
    AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmMgr.cancel(pendingIntent);

    long now = System.currentTimeMillis();
    Calendar alarm = Calendar.getInstance();
    alarm.setTimeInMillis(System.currentTimeMillis());
    alarm.set(Calendar.HOUR_OF_DAY, App.Preferences.getAlarmHour());
    alarm.set(Calendar.MINUTE, App.Preferences.getAlarmMinute());
    alarm.set(Calendar.SECOND, 0);
    alarm.set(Calendar.MILLISECOND, 0);

    // If overlaps or passed
    boolean repeats = isAlarmRepeats();

    // Today's time is kept only if it is still ahead and, for a repeating alarm, today is a repeat
    // day; otherwise the loop moves forward a day at a time.
    if ((repeats && !App.Preferences.getAlarmRepeatOn(alarm.get(Calendar.DAY_OF_WEEK)))
        || (alarm.getTimeInMillis() <= now)) {
      int safeCounter = 0;
      boolean success;
      // Example: repeat on Monday only, now Wednesday 08:00, alarm 07:00: the loop steps Thu, Fri,
      // Sat, Sun, Mon and stops at Monday after five steps. A non-repeating alarm stops after one
      // step; the counter caps the search at seven.
      do {
        alarm.add(Calendar.DAY_OF_YEAR, 1);
        int dayOfWeek = alarm.get(Calendar.DAY_OF_WEEK);
        success = App.Preferences.getAlarmRepeatOn(dayOfWeek);
        Log.d("AlarmUtil", "Scheduling on " + dayOfWeek + " = " + success);
        safeCounter++;
      } while (repeats && !success && safeCounter < 7);
    }

    Log.i("AlarmUtil", "Alarm should fire at " + alarm.getTime());
    // From API 23 the exact alarm also fires while the device is idle in Doze.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
          alarm.getTimeInMillis(), pendingIntent);
    } else {
      alarmMgr.setExact(AlarmManager.RTC_WAKEUP,
          alarm.getTimeInMillis(), pendingIntent);
    }
  }

  public static void cancelAlarm(Context context) {
    // Turning the preference off first keeps AlarmReceiver from rescheduling on later broadcasts.
    App.Preferences.setAlarmEnabled(false);
    PendingIntent pendingIntent = getPendingIntent(context, false);
    if (pendingIntent != null) {
      AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      alarmMgr.cancel(pendingIntent);
      // Cancelling the PendingIntent itself makes isAlarmScheduled return false afterward.
      pendingIntent.cancel();
    }
  }
}
