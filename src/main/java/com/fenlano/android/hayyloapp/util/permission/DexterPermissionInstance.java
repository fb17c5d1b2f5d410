/*
 * Runs runtime permission requests for a list of permissions through the Dexter library and
 * reports success to a PermissionListListenerInstance. Callers set a root view through with(),
 * plus an activity, an optional confirm dialog with its fragment manager, and a listener, then
 * call checkListPermission. That method calls back at once when every permission is already held,
 * shows a dialog leading to the app's system settings page when a rationale is due, shows the
 * confirm dialog before asking, or asks Dexter directly. View, activity, dialog and fragment
 * manager are held weakly, and getContext falls back through them to the application context.
 */
package com.fenlano.android.hayyloapp.util.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.View;

import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.PermissionContentDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DexterPermissionInstance {

    /**
     * Built in createPermissionListeners and passed to Dexter for each request, so with() must run
     * before checkListPermission.
     */
    private DexterMultiplePermissionListener allPermissionsListener;
    private DexterPermissionListener permissionListener;

    /**
     * Held weakly so this long-lived instance does not keep a screen alive; any of these may read
     * null once its owner is gone.
     */
    private WeakReference<View> mRootView;
    private PermissionListListenerInstance listenerInstance;
    private WeakReference<PermissionContentDialog> mConfirmDialog;
    private WeakReference<FragmentManager> mFragmentManager;
    private WeakReference<Activity> mActivity;


    /**
     * Permissions of the current request, cleared and refilled on each check, so showSetting names
     * only those.
     */
    private List<String> mListPermission = new ArrayList<>();

    /**
     * Initializes Dexter with the given context before any request can be made.
     */
    public DexterPermissionInstance(Context context) {
        Dexter.initialize(context);
        Dexter.continuePendingRequestsIfPossible(allPermissionsListener);
    }

    /**
     * Stores the root view used by getContext and rebuilds both listeners around this instance;
     * returns this for chaining.
     */
    public DexterPermissionInstance with(View rootView) {
        this.mRootView = new WeakReference<>(rootView);
        createPermissionListeners();
        return this;
    }

    public DexterPermissionInstance checkListPermission(final String... permissions) {
        // While Dexter already has a request running, the call does nothing and no callback fires.
        if (!Dexter.isRequestOngoing()) {
            mListPermission.clear();
            mListPermission.addAll(Arrays.asList(permissions));
            // An empty permission list counts as granted, so the listener is called without any
            // request; hideConfirmDialog here needs setConfirmDialog to have run.
            if (isGranted(mListPermission)) {
                if (listenerInstance != null) {
                    hideConfirmDialog();
                    listenerInstance.onPermissionGranted();
                }

            } else if (shouldShowSetting(mListPermission)) {
                // Reached when a permission was denied before: the user is offered the settings
                // page instead of being asked again here.
                showSetting();

            } else if (mConfirmDialog != null && mConfirmDialog.get() != null) {
                // The request waits until the user accepts the confirm dialog; its callback
                // captures the original varargs array.
                mConfirmDialog.get().setCallBack(new PermissionContentDialog.CallBackPermission() {
                    @Override
                    public void onClickDone() {
                        Dexter.checkPermissions(allPermissionsListener, permissions);
                    }
                });
                mConfirmDialog.get().show(mFragmentManager.get(), "confirm");

            } else {
                // No live confirm dialog, as when null was passed to setConfirmDialog, so Dexter
                // is asked straight away.
                Dexter.checkPermissions(allPermissionsListener, permissions);
            }
        }
        return this;
    }

    /**
     * Dismisses the confirm dialog only when its fragment exists and its Dialog is showing,
     * otherwise does nothing; mConfirmDialog must have been set.
     */
    private void hideConfirmDialog() {
        if (mConfirmDialog.get() != null) {
            if (mConfirmDialog.get().getDialog() != null) {
                if (mConfirmDialog.get().getDialog().isShowing()) {
                    mConfirmDialog.get().dismiss();
                }
            }
        }
    }

    private void showSetting() {
        String contentDetail = "";
        for (int i = 0; i < mListPermission.size(); i++) {
            contentDetail += getNamePermission(mListPermission.get(i)) + ", ";
        }
        // Example: CAMERA and RECORD_AUDIO build "camera, record audio, " and the substring drops
        // the last two characters to give "camera, record audio". The list is never empty here
        // because shouldShowSetting found at least one entry.
        contentDetail = contentDetail.substring(0, contentDetail.length() - 2);
        final PermissionContentDialog contentDialog = PermissionContentDialog.newInstance(R.layout.dialog_permission_setting_confirm, R.id.btnNext, true, getContext().getString(R.string.permission_setting_title));
        contentDialog.setDynamicContent(new Pair<>(R.id.txt_title, getContext().getString(R.string.permission_setting_content1, contentDetail)));
        contentDialog.setCallBack(new PermissionContentDialog.CallBackPermission() {
            @Override
            public void onClickDone() {
                // Opens this app's details page in system settings, identified by a package: URI.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK is needed because getContext may return a context that is not an
                // Activity, such as the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                contentDialog.dismiss();
            }
        });
        // Without a live fragment manager the dialog is built but never shown.
        if (mFragmentManager != null && mFragmentManager.get() != null) {
            contentDialog.show(mFragmentManager.get(), "permission_setting");
        }
    }

    public void setListenerInstance(PermissionListListenerInstance listenerInstance) {
        this.listenerInstance = listenerInstance;
    }

    /**
     * With a confirm dialog set, the request continues without a second dialog; otherwise a dialog
     * asks, where positive continues, negative cancels and a dismissal also cancels.
     * mConfirmDialog must have been set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showPermissionRationale(final PermissionToken token) {
        if (mConfirmDialog.get() != null) {
            token.continuePermissionRequest();
        } else {
            DialogFactory.showPermissionDialog(getContext(),
                    getContext().getString(R.string.permission_rationale_title),
                    getContext().getString(R.string.permission_rationale_message),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    token.cancelPermissionRequest();
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    token.continuePermissionRequest();
                                    break;
                            }
                        }
                    },
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            token.cancelPermissionRequest();
                        }
                    }
            ).show();
        }
    }

    /**
     * Dismisses the confirm dialog, then notifies the listener, so a listener must have been set
     * through setListenerInstance.
     */
    public void showPermissionGranted() {
        hideConfirmDialog();
        listenerInstance.onPermissionGranted();
    }

    /**
     * Only closes the confirm dialog; no listener is told about the denial.
     */
    public void showPermissionDined() {
        hideConfirmDialog();
    }

    private void createPermissionListeners() {
        allPermissionsListener = new DexterMultiplePermissionListener(this);
        permissionListener = new DexterPermissionListener(this);
    }

    /**
     * Wraps both arguments in weak references; passing null, as the DexterPermission shortcuts do,
     * makes checkListPermission skip both the settings and the confirm-dialog paths.
     */
    public void setConfirmDialog(PermissionContentDialog mConfirmDialog, FragmentManager mFragmentManager) {
        this.mConfirmDialog = new WeakReference<>(mConfirmDialog);
        this.mFragmentManager = new WeakReference<>(mFragmentManager);
    }

    /**
     * True only when dialog, fragment manager and activity are all alive and at least one
     * permission has its rationale flag set, which Android sets after an earlier denial without
     * "don't ask again". Example: camera denied once gives true.
     */
    private boolean shouldShowSetting(final List<String> permissions) {
        if (mConfirmDialog.get() != null && mFragmentManager.get() != null && mActivity.get() != null) {
            boolean result = false;
            for (int i = 0; i < permissions.size(); i++) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity.get(), permissions.get(i))) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        return false;
    }

    /**
     * True only if every permission is granted; stops at the first missing one and returns true
     * for an empty list.
     */
    private boolean isGranted(List<String> permissions) {
        boolean result = true;
        for (int i = 0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(getContext(), permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Falls back from the root view's context to the activity's base context to the application
     * context; mActivity must be set when the view is gone.
     */
    public Context getContext() {
        View view = mRootView != null ? mRootView.get() : null;
        if (view != null) {
            return view.getContext();
        }
        if (mActivity.get() != null) {
            return mActivity.get().getBaseContext();
        }
        return FenlanoApplication.getContext();
    }

    public void setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Maps a permission to the label shown in the settings dialog; any other permission reads as
     * "permission type".
     */
    private String getNamePermission(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "location";
            case Manifest.permission.CALL_PHONE:
                return "call phone";
            case Manifest.permission.CAMERA:
                return "camera";
            case Manifest.permission.GET_ACCOUNTS:
                return "address book";
            case Manifest.permission.RECORD_AUDIO:
                return "record audio";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "write storage";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "read storage";
        }
        return "permission type";
    }

    /**
     * Only success is reported; the interface has no denial callback.
     */
    public interface PermissionListListenerInstance {
        void onPermissionGranted();
    }
}
