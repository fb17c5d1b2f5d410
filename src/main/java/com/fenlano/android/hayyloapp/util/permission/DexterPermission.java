package com.fenlano.android.hayyloapp.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fenlano.android.hayyloapp.dialog.PermissionContentDialog;

public class DexterPermission {

    public static final String PERMISSION_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final String PERMISSION_READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;

    /**
     * One shared instance. Every withListPermission call replaces the view, activity, dialog and
     * listener set by the previous call.
     */
    private static DexterPermissionInstance instance;

    /**
     * need call before use this lib
     *
     * @param context context application
     */
    public static void initialize(Context context) {
        // Later calls are ignored, so the first context passed is kept.
        if (instance == null) {
            instance = new DexterPermissionInstance(context);
        }
    }

    /**
     * check and do action with single permission
     *
     * @param view     view to create context
     * @param listener callback
     * @param type     permission type
     */
    public static void withPermission(View view, String type, DexterPermissionInstance.PermissionListListenerInstance listener) {
        // With no activity, dialog or fragment manager, neither the settings prompt nor the
        // confirm dialog can appear, and Dexter is asked directly.
        withListPermission(view, null, null, null, listener, type);
    }

    /**
     * check and do action with list Permission
     *
     * @param view     view to create context
     * @param listener callback
     * @param types    permission type
     */
    public static void withListPermission(View view, DexterPermissionInstance.PermissionListListenerInstance listener, String... types) {
        withListPermission(view, null, null, null, listener, types);
    }

    /**
     * check and do action with list permission custom dialog confirm
     *
     * @param view             view to create context
     * @param activity         activity to check history permission
     * @param confirmDialog    dialog confirm show
     * @param fragmentManager  fragment manager to show dialog
     * @param listenerInstance callback
     * @param types            permission type
     */
    public static void withListPermission(View view, Activity activity, PermissionContentDialog confirmDialog, FragmentManager fragmentManager, DexterPermissionInstance.PermissionListListenerInstance listenerInstance, String... types) {
        // initialize() must have run first, or instance is null. with() rebuilds the Dexter
        // listeners, and every setter must run before checkListPermission reads the fields.
        instance.with(view);
        instance.setActivity(activity);
        instance.setConfirmDialog(confirmDialog, fragmentManager);
        instance.setListenerInstance(listenerInstance);
        instance.checkListPermission(types);
    }
}
