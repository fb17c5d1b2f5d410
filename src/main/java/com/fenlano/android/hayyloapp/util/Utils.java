package com.fenlano.android.hayyloapp.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    public static boolean hasLocationServices(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the picture's file is there, a file with something in it. */
    public static boolean isImageExist(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * A picked picture that has no path of its own (getRealPathFromURI), copied from its uri into a
     * file in the app's cache. Nothing could be read, or the copy failed: the file is empty or gone,
     * so isImageExist is false.
     */
    public static File pickedExistingPicture(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            LogEx.w("Utils", "could not read the picked picture " + uri + ": " + e);
            file.delete();
        }
        return file;
    }

    /** Whether the device is connected to a network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Hours as "2hr 30min" (2.5), "2hr" (2) or "45min" (0.75). */
    public static String floatToHourMinute(float hours) {
        int minutes = Math.round(hours * 60);
        int h = minutes / 60;
        int m = minutes % 60;
        if (h == 0) {
            return m + "min";
        }
        return m == 0 ? h + "hr" : h + "hr " + m + "min";
    }

    /** Whether the app runs with its tablet layout (the isTablet resource). */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(com.fenlano.android.hayyloapp.R.bool.isTablet);
    }

    /** The number with at least two digits: 5 gives "05". */
    public static String twoDigitFormatter(int value) {
        return String.format(java.util.Locale.US, "%02d", value);
    }

    /** The file path of a picked or recorded video: its own path for a file, else a copy in the app's cache. */
    public static String getPathVideo(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        File file = pickedExistingPicture(context, uri);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * A copy of the picture at path, centre-cropped to width x height, saved as a JPEG in the app's
     * cache; its path, or the picture's own path when it cannot be read as a picture.
     */
    public static String saveLocalImageCrop(Context context, String path, int width, int height) {
        android.graphics.Bitmap source = android.graphics.BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        android.graphics.Bitmap crop = Utility.scaleCenterCrop(source, height, width);
        File out = new File(context.getCacheDir(), "thumbnail_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            crop.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
