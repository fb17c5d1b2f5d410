/*
 * Adapts Dexter's multi-permission callback to a DexterPermissionInstance: the report from
 * checking several permissions is reduced to one granted-or-denied call, and a rationale request
 * is passed on with its token.
 */
package com.fenlano.android.hayyloapp.util.permission;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Hands Dexter's answer for several permissions back to the instance.
 */
public class DexterMultiplePermissionListener implements MultiplePermissionsListener {
    private final DexterPermissionInstance instance;

    public DexterMultiplePermissionListener(DexterPermissionInstance instance) {
        this.instance = instance;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // One refused permission among several sends the denied path, since partial grants are not
        // reported separately.
        if (report.areAllPermissionsGranted()) {
            instance.showPermissionGranted();
        } else {
            instance.showPermissionDined();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Dexter's token lets the pending request be continued or cancelled; the permission list
        // itself is dropped.
        instance.showPermissionRationale(token);
    }
}
