/*
 * Thin wrappers that hold calls to newer platform APIs (channel creation, and foreground start and
 * stop taking flags or a service type) in their own methods; each needs a device API level that
 * provides it.
 */
package com.mirefen.core;

import android.app.Notification;
import android.app.NotificationChannel;

import com.mirefen.core.services.PlayerService;

public final class NewerApiCalls {
    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static void stopForeground(PlayerService playerService, int flags) {
        playerService.stopForeground(flags);
    }

    public static void startForeground(PlayerService playerService, int id, Notification notification, int serviceType) {
        playerService.startForeground(id, notification, serviceType);
    }
}
