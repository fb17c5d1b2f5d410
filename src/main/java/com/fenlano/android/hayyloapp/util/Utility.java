package com.fenlano.android.hayyloapp.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.CheckInLocationRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.LocationLocal;
import com.fenlano.android.hayyloapp.util.listener.AutocheckinApiListener;
import com.fenlano.android.hayyloapp.BuildConfig;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class Utility {
    /** The pixel size avatars in lists are decoded at. */
    public static final int IMAGE_SIZE_AVATAR_LIST = 120;

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) FenlanoApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int convertDpToPixel(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Loads url into imageView, decoded for width x height and centre-cropped; the default drawable
     * shows while it loads and when url is empty or fails.
     */
    public static void downloadImageScaleCenterCrop(String url, ImageView imageView, int defaultRes, int width, int height) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(defaultRes);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options,
                new ImageSize(Math.max(width, 1), Math.max(height, 1)), null, null);
    }

    /** Loads url into imageView; the default drawable shows while it loads and when url is empty or fails. */
    public static void downloadImage(String url, ImageView imageView, int defaultRes) {
        downloadImage(url, imageView, defaultRes, null);
    }

    /** As above, telling listener (when not null) how the load goes. */
    public static void downloadImage(String url, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(defaultRes);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /** The whole file read into memory. */
    public static byte[] getBytes(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    throw new IOException("file shorter than its length: " + file);
                }
                read += n;
            }
        }
        return bytes;
    }

    /**
     * A picked picture's file path and name: a file uri's own, or the media store's for a content
     * uri. The path is null when the picture has no file the app can read by path (a cloud or
     * document provider's); null for a null uri.
     */
    public static Pair<String, String> getRealPathFromURI(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new Pair<>(uri.getPath(), uri.getLastPathSegment());
        }
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        try (Cursor cursor = FenlanoApplication.getContext().getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new Pair<>(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            // a provider without these columns
            LogEx.w("Utility", "no path for " + uri + ": " + e);
        }
        return new Pair<>(null, null);
    }

    /** Scales source to cover newWidth x newHeight, keeping its shape, and crops the overflow evenly. */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        float scale = Math.max((float) newWidth / source.getWidth(), (float) newHeight / source.getHeight());
        float width = scale * source.getWidth();
        float height = scale * source.getHeight();
        float left = (newWidth - width) / 2;
        float top = (newHeight - height) / 2;
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        new Canvas(dest).drawBitmap(source, null, new RectF(left, top, left + width, top + height), null);
        return dest;
    }

    /** The format of check-in times, on the device (UTC, DateUtils.getCurrentUTCTime) and from the server. */
    private static final String CHECK_IN_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Checks the worker in at a client (CHECK_IN) at a position; manual for a place chosen on the
     * map. On success the client is the one being visited (AutoCheckingHelper), the check-in is
     * stamped for the re-entry rule (LocationDataHelper) and the on-site menu starts afresh.
     */
    public static void requestCheckinApi(final android.app.Activity activity, String longitude, String latitude,
                                         final String clientId, boolean isManual, final AutocheckinApiListener listener) {
        CheckInLocationRequest checkIn = new CheckInLocationRequest(clientId, longitude, latitude, isManual);
        checkIn.setUserID(LoginHelper.userId() + "");
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(activity, HttpSharedPreference.BaseAPIKind.CHECK_IN),
                ResponseContainer.class, null, checkIn, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(activity, response);
                    listener.onFail();
                    return;
                }
                ClientLocationData client = response.getResponse(ClientLocationData.class);
                AutoCheckingHelper.getInstance(activity).saveClientVisiting(client.clientID, client.clientName, client.clientAvatar);
                LocationLocal local = new LocationLocal();
                local.setUserId(client.clientID);
                local.setDataLocal(DateUtils.getCurrentUTCTime());
                LocationDataHelper.getInstance().addLocationLocal(local);
                LocationDataHelper.getInstance().saveLocationLocalList();
                SiteClientDetailHelper.clear();
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(activity, error);
                listener.onFail();
            }
        });
        VolleyHelper.getInstance(activity).addToRequestQueue(request, "TAG_CHECK_IN");
    }

    /** True when the device's last check-in (a UTC time) is at least hours ago, or unreadable. */
    public static boolean isAcceptNewCheckin(String lastCheckIn, int hours) {
        return isAcceptNewCheckin(DateUtils.getCurrentUTCTime(), lastCheckIn, hours);
    }

    /** True when the last check-in is at least hours before now (both in the server's clock), or unreadable. */
    public static boolean isAcceptNewCheckin(String now, String lastCheckIn, int hours) {
        Date at = DateUtils.dateFromString(lastCheckIn, CHECK_IN_TIME_FORMAT);
        Date current = DateUtils.dateFromString(now, CHECK_IN_TIME_FORMAT);
        if (at == null || current == null) {
            return true;
        }
        return current.getTime() - at.getTime() >= hours * 3600_000L;
    }

    /** Text the server sent URL-encoded in UTF-8, decoded; the text as it is when it is not encoded. */
    public static String decodeUTF8(String text) {
        if (text == null) {
            return "";
        }
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
