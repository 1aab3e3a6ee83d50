package com.belradex.ieltsteam.services;

import com.belradex.ieltsteam.api.NotificationServices;

/**
 * The receiver that NotificationService's task hands to getLastNotification; task is that task.
 */
public final class LastNotificationReceiver implements NotificationServices.OnLastNotificationReceived {
    public final NotificationService.MimicAsyncTask task;

    public LastNotificationReceiver(NotificationService.MimicAsyncTask task) {
        this.task = task;
    }
}
