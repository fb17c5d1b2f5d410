/*
 * Base for payment screens that react to three local broadcasts, mapping each action to the
 * matching abstract hook that subclasses implement. The receiver is registered in onResume and
 * unregistered in onPause, so broadcasts sent while the screen is paused are not delivered to it.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class BrainTreePaymentsActivity extends AbsSubActivity {

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_brain_tree_move_view");
        intentFilter.addAction("broadcast_brain_tree_dismiss_progressbar");
        intentFilter.addAction("broadcast_brain_tree_error_ui_view");
        // From Android 13 (API 33) the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so each resume registers once and each
        // pause unregisters once.
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public abstract void moveView();

    public abstract void dismissProgressBar();

    public abstract void errorUiView();

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than these three are ignored.
            switch (intent.getAction()) {
                case "broadcast_brain_tree_move_view":
                    moveView();
                    break;
                case "broadcast_brain_tree_dismiss_progressbar":
                    dismissProgressBar();
                    break;
                case "broadcast_brain_tree_error_ui_view":
                    errorUiView();
                    break;
            }
        }
    };
}
