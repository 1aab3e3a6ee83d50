/*
 * After a device boot, restarts RememberService, but only when the user's saved preference says
 * reminders are active.
 */
package com.belradex.ieltsteam.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belradex.ieltsteam.services.RememberService;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;

import java.util.Objects;

public class RememberBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // get shared preference
        UserSharedPrefManager userSharedPrefManager = new UserSharedPrefManager(context);

        if (Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")
                && userSharedPrefManager.getRememberActive()) {

            Intent serviceIntent = new Intent(context, RememberService.class);

            // From Android O a background start must go through startForegroundService, and the
            // service is then expected to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

        }

    }
}
