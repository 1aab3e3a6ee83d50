package okhttp3;

import com.belradex.ieltsteam.api.NotificationServices;

/**
 * The receiver that NotificationService's task hands to getLastNotification; f$0 is that task.
 */
public final class EventListener$$ExternalSyntheticLambda0 implements NotificationServices.OnLastNotificationReceived {
    public final Object f$0;

    public EventListener$$ExternalSyntheticLambda0(Object task) {
        this.f$0 = task;
    }
}
