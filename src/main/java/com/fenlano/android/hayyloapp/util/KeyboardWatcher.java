package com.fenlano.android.hayyloapp.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its listener when the soft keyboard opens or closes over an activity, from the change of
 * the window's visible height.
 */
public class KeyboardWatcher {

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardClosed();
    }

    /** A visible-height loss above this part of the screen counts as the keyboard. */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private final View rootView;
    private OnKeyboardToggleListener listener;
    private boolean shown;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int screenHeight = rootView.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                boolean nowShown = keyboardHeight > screenHeight * KEYBOARD_MIN_RATIO;
                if (listener != null && nowShown != shown) {
                    if (nowShown) {
                        listener.onKeyboardShown(keyboardHeight);
                    } else {
                        listener.onKeyboardClosed();
                    }
                }
                shown = nowShown;
            }
        });
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.listener = listener;
    }
}
