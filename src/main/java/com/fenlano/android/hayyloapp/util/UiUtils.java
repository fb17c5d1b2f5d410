package com.fenlano.android.hayyloapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UiUtils {
    /** Client (5), family (6) or care recipient (8). */
    public static boolean isClientOrFaf() {
        int userType = LoginHelper.getInstance().userType();
        return userType == 5 || userType == 6 || userType == 8;
    }

    public interface Listener {
        void onGetSizeListener(int width, int height);
    }

    /** Tells listener the view's size once it is laid out (at once when it already is). */
    public static void getSizeView(final View view, final Listener listener) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            listener.onGetSizeListener(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    listener.onGetSizeListener(view.getWidth(), view.getHeight());
                }
            }
        });
    }

    /** Opens the soft keyboard on view. */
    public static void showSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the soft keyboard of the activity's focused view, if any. */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity == null ? null : activity.getCurrentFocus();
        InputMethodManager imm = view == null ? null : (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The company's logo, as the splash loaded it, in the tablet's action bar. */
    public static void showCompanyLogoForTablet(Activity activity, ImageView imageView) {
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(LoginHelper.companyLogo(), imageView);
        }
    }

    /** Draws the picker's selection dividers with divider (the framework keeps it in a private field). */
    public static void setNumberPickerDividerColor(NumberPicker picker, Drawable divider) {
        try {
            java.lang.reflect.Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, divider);
            picker.invalidate();
        } catch (Exception e) {
            LogEx.e("UiUtils", "number picker divider", e);
        }
    }

    /** Sets up a row's swipe layout as it is bound: a recycled row starts closed. */
    public static void settingSwipeLayout(com.fenlano.android.hayyloapp.view.SwipeLayout swipeLayout, View itemView) {
        swipeLayout.reset();
    }
}
