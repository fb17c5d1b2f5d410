/*
 * A single flag links the two callbacks: the first activity resumed after a hide sets it and
 * reports the foreground once, and a UI-hidden trim clears it and reports the background. The two
 * events come through different registrations, so the handler needs registering both as activity
 * lifecycle callbacks and as component callbacks.
 */
package com.fenlano.android.hayyloapp.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Tells the delegate when the app comes to the foreground (its first activity resumes after it was
 * hidden) and when it goes to the background (its UI is hidden).
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private final LifecycleDelegate delegate;
    /**
     * False at first, so the first resume of the process reports the foreground.
     */
    private boolean appInForeground;

    public AppLifecycleHandler(LifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Moving between activities resumes each one; the flag keeps those resumes from reporting
        // again.
        if (!appInForeground) {
            appInForeground = true;
            delegate.onAppForegrounded();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Other trim levels are memory pressure, not hiding, and leave the flag as it is.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            appInForeground = false;
            delegate.onAppBackgrounded();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    public interface LifecycleDelegate {
        void onAppBackgrounded();

        void onAppForegrounded();
    }
}
