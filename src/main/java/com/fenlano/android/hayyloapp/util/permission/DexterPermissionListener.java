/*
 * Adapts Dexter's single-permission callback to a DexterPermissionInstance, so one permission
 * reaches the same three instance calls as several do; each Dexter outcome maps to one call and
 * the response details are dropped.
 */
package com.fenlano.android.hayyloapp.util.permission;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Hands Dexter's answer for one permission back to the instance.
 */
public class DexterPermissionListener implements PermissionListener {
    private final DexterPermissionInstance instance;

    public DexterPermissionListener(DexterPermissionInstance instance) {
        this.instance = instance;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        instance.showPermissionGranted();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        instance.showPermissionDined();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Dexter's token lets the pending request be continued or cancelled after the rationale.
        instance.showPermissionRationale(token);
    }
}
