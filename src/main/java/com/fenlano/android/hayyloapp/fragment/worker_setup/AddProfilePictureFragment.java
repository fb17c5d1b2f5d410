/*
 * Lets a worker choose a profile picture by camera or from the library and passes its file path
 * on. A click asks for camera and storage permissions through DexterPermission, with
 * mInformPermissionCameraDialog as the explanation. Only when both are granted does the choice
 * dialog appear. Each choice closes that dialog and starts the camera or the library through
 * Navigator. onActivityResult then turns a returned result into a file path and opens
 * ConfirmPictureFragment when the file passes the image check.
 */
package com.fenlano.android.hayyloapp.fragment.worker_setup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.PermissionContentDialog;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;

import java.io.File;

/**
 * Second worker setup screen: once camera and storage are allowed, the worker takes a photo or
 * picks one from the library, and the picture goes to ConfirmPictureFragment.
 */
public class AddProfilePictureFragment extends BaseFragment implements View.OnClickListener {
    private AppCompatButton btnAddPicture;
    /**
     * Kept in a field because the listener created along with it must dismiss it before
     * navigating.
     */
    private Dialog photoDialog;
    private PermissionContentDialog mInformPermissionCameraDialog;

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_profile_picture;
    }

    @Override
    protected void initLayout(View v) {
        btnAddPicture = (AppCompatButton) v.findViewById(R.id.btnAddPicture);
        btnAddPicture.setOnClickListener(this);
        // Built once per layout and reused for every permission request the button makes.
        mInformPermissionCameraDialog = PermissionContentDialog.newInstance(R.layout.dialog_permission_confirm_camera_photo,
                R.id.btnNext, false, getString(R.string.permission_camera_photo));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnAddPicture) {
            // Both permissions are requested together, and the photo dialog opens only from
            // onPermissionGranted.
            DexterPermission.withListPermission(view, getActivity(), mInformPermissionCameraDialog, getChildFragmentManager(),
                    new DexterPermissionInstance.PermissionListListenerInstance() {
                        @Override
                        public void onPermissionGranted() {
                            showPhotoDialog();
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void showPhotoDialog() {
        photoDialog = DialogFactory.createPhoToDialog(getContext(), new DialogFactory.ListenerPhoto() {
            @Override
            public void onClickTakePhoto() {
                // Closed before leaving, so the dialog is not left showing when the user comes
                // back.
                photoDialog.dismiss();
                Navigator.openTakeImage(getCurrentFragment());
            }

            @Override
            public void onClickPhotoLibrary() {
                photoDialog.dismiss();
                Navigator.openImageLibrary(getCurrentFragment());
            }
        });
        photoDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick ends here and opens nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == Navigator.REQUEST_TAKE_IMAGE) {
            // For a photo, the path comes from Navigator.currentPhotoPath, not from the result
            // intent.
            path = Navigator.currentPhotoPath;
        } else if (requestCode == Navigator.REQUEST_IMAGE_LIBRARY && data != null) {
            Uri selectedImage = data.getData();
            // The library returns a content Uri. The pair's first value is used as the file path
            // when it is present.
            Pair<String, String> absolutePaths = Utility.getRealPathFromURI(selectedImage);
            if (absolutePaths != null && absolutePaths.first != null) {
                path = absolutePaths.first;
            } else {
                // no path of its own: a copy of the picked picture
                path = Utils.pickedExistingPicture(getActivity(), selectedImage).getAbsolutePath();
            }
        }
        // Opens the confirm screen only for a non-empty path whose file Utils.isImageExist
        // accepts. An unknown request code, missing library data or a rejected file opens nothing.
        if (!TextUtils.isEmpty(path) && Utils.isImageExist(new File(path))) {
            ((AbsSubActivity) getActivity()).startFragment(ConfirmPictureFragment.newInstance(path), null, true, true);
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String dialogId, String payload) {

    }
}
