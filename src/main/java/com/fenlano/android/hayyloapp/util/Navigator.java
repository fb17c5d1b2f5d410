package com.fenlano.android.hayyloapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.reminders.UserAddProfileActivity;

/**
 * Opens the app's screens.
 */
public class Navigator {

    public static void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUserAddProfileActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserAddProfileActivity.class));
    }

    public static void openQuickRequestActivity(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.fenlano.android.hayyloapp.activity.QuickRequestActivity"));
    }

    public static void openWorkerSetupActivity(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.fenlano.android.hayyloapp.activity.WorkerSetupActivity"));
    }
}
