/*
 * Application object that installs MultiDex and sets up process-wide singletons: the static
 * context and instance, a default cookie manager, the image loader and Mixpanel. It also tracks
 * whether the app is in the foreground. onCreate must run before getContext or getsInstance return
 * anything useful. AppLifecycleHandler reports foreground and background changes back through the
 * LifecycleDelegate callbacks, which set isAppForegrounded and log an App Resume event. It also
 * holds shared UI state, the current activity and the selected dashboard filter, for other screens
 * to read and write.
 */
package com.fenlano.android.hayyloapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialFitter;
import com.fenlano.android.hayyloapp.track_view.Mixpanel;
import com.fenlano.android.hayyloapp.util.AppLifecycleHandler;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.net.CookieHandler;
import java.net.CookieManager;

public class FenlanoApplication extends Application implements AppLifecycleHandler.LifecycleDelegate{
    public static final String BASE_CHARCODE ="UTF-8";
    private static final String TAG = FenlanoApplication.class.getSimpleName();
    private static FenlanoApplication sInstance;
    /**
     * Static flag written only by the lifecycle callbacks below; it stays false until the first
     * onAppForegrounded call.
     */
    public static boolean isAppForegrounded;

    private static Context sContext;
    private Mixpanel mixpanel;
    private String mDeviceUUID;
    private Activity mActivity = null;
    private CookieManager cookieManager;
    private SocialFitter mSelectedDashboardFilter;

    /**
     * Throws IllegalStateException when called before onCreate has stored the application, so
     * early callers fail immediately instead of receiving null.
     */
    public static final Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("Context has not been created yet.");
        }
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded by the
        // time any application code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerLifecycleHandler(new AppLifecycleHandler(this));

        sContext = this;
        sInstance = this;
        DexterPermission.initialize(this);
        cookieManager = new CookieManager();
        // Registering the manager as the JVM default makes HttpURLConnection requests share one
        // cookie store, which getCookieManager exposes.
        CookieHandler.setDefault(cookieManager);



        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(5)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
        // An empty builder yields a VM policy with no checks enabled, and it replaces any earlier
        // VM policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        mixpanel = new Mixpanel(this);

        // Records whether location services are on at launch as a Mixpanel people property, as the
        // string On or Off.
        mixpanel.getPeople().set("Location Services",Utils.hasLocationServices(getContext())?"On":"Off");

    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public static FenlanoApplication getsInstance() {
        return sInstance;
    }

    @Override
    public void onAppBackgrounded() {
        LogEx.d(TAG,"onAppBackgrounded");
        isAppForegrounded = false;

    }

    @Override
    public void onAppForegrounded() {
        LogEx.d(TAG,"onAppForegrounded");
        isAppForegrounded = true;
        mixpanel.trackMixpanel("App Resume");

    }
    private void registerLifecycleHandler(AppLifecycleHandler lifecycleHandler) {
        registerActivityLifecycleCallbacks(lifecycleHandler);
        registerComponentCallbacks(lifecycleHandler);
    }

    public Mixpanel getMixpanel() {
        return mixpanel;
    }

    /**
     * Computed once and cached. Build.SERIAL is used unless it equals Build.UNKNOWN, otherwise the
     * secure ANDROID_ID is used; later calls return the cached value while it is non-empty.
     */
    public String getDeviceUUID(){
        if (TextUtils.isEmpty(mDeviceUUID)){
            if(!Build.UNKNOWN.equals(android.os.Build.SERIAL)) {
                mDeviceUUID  = android.os.Build.SERIAL;
            } else {
                mDeviceUUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return mDeviceUUID;
    }


    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public SocialFitter getSelectedDashboardFilter() {
        return mSelectedDashboardFilter;
    }

    public void setSelectedDashboardFilter(SocialFitter mSelectedDashboardFilter) {
        this.mSelectedDashboardFilter = mSelectedDashboardFilter;
    }
}
