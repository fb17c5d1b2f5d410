/*
 * Shows a candidate profile picture, lets the user replace it from the camera or the library, and
 * moves on only with a file under the size limit. initLayout calls initView, which reads the
 * starting path from the arguments into pathImage and loads it into the avatar view. Retake asks
 * for camera and storage permissions, then opens a choice dialog. The picked picture returns
 * through onActivityResult, which overwrites pathImage and reloads the view. Continue checks that
 * pathImage exists and is small enough, then opens AddAboutMeFragment with that path or shows an
 * error dialog.
 */
package com.fenlano.android.hayyloapp.fragment.worker_setup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.dialog.CommonDialogFragment;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.PermissionContentDialog;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;

import java.io.File;

public class ConfirmPictureFragment extends BaseFragment implements View.OnClickListener {
    private AppCompatButton btnContinue;
    private ImageView ivAvatar;
    private AppCompatButton btnRetake;
    private DataForm dataForm;
    private String pathImage;
    private String scheme = "file://";
    private Dialog photoDialog;
    PermissionContentDialog mInformPermissionCameraDialog;

    /**
     * The key argument is the image file path; it is stored under "key_current_path", which
     * initView reads back.
     */
    public static ConfirmPictureFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key_current_path", key);
        ConfirmPictureFragment confirmPictureFragment = new ConfirmPictureFragment();
        confirmPictureFragment.setArguments(args);
        return confirmPictureFragment;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_confirm_picture;
    }

    @Override
    protected void initLayout(View v) {
        initView(v);
        // Built once here and handed to DexterPermission on every Retake tap, so it must exist
        // before any click can happen.
        mInformPermissionCameraDialog = PermissionContentDialog.newInstance(R.layout.dialog_permission_confirm_camera_photo,
                  R.id.btnNext, false, getString(R.string.permission_camera_photo));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                // With no path, because the argument was absent and the default is null, Continue
                // does nothing.
                if (!TextUtils.isEmpty(pathImage)){
                    getImageCamera(pathImage);
                }
                break;
            case R.id.btnRetake:
                // Both permissions must be granted before the photo dialog opens, because
                // onClicktxtPhoto runs only from onPermissionGranted.
                DexterPermission.withListPermission(view, getActivity(), mInformPermissionCameraDialog, getChildFragmentManager(),
                          new DexterPermissionInstance.PermissionListListenerInstance() {
                              @Override
                              public void onPermissionGranted() {
                                  onClicktxtPhoto();
                              }
                          }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                break;
        }
    }

    /**
     * @func onClicktxtPhoto to show dialog options
     */
    private void onClicktxtPhoto() {
        // The dialog is kept in a field so each listener callback can dismiss it before launching
        // the camera or the library; the result arrives in onActivityResult.
        photoDialog = DialogFactory.createPhoToDialog(getContext(), new DialogFactory.ListenerPhoto() {
            @Override
            public void onClickTakePhoto() {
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

    /**
     * A missing file or a read exception leaves the user on this screen with no message; only a
     * readable, existing file leads to either outcome.
     */
    private void getImageCamera(String path) {
        File imageFile = new File(path);
        Utils.isImageExist(imageFile);
        if (Utils.isImageExist(imageFile)) {
            try {
                int byteImage = Utility.getBytes(imageFile).length;
                LogEx.v("onActivityResult", "byteImage " + byteImage);

                // The limit is 5,000,000 decimal bytes, not 5 MiB: a 5,000,001-byte file shows the
                // error dialog, while a 5,000,000-byte file moves on to AddAboutMeFragment.
                if (byteImage > 5 * 1000 * 1000) {
                    initCommonDialogFragment();
                } else {
                    ((AbsSubActivity) getActivity()).startFragment(AddAboutMeFragment.newInstance(path), null, true, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(View v) {
        btnContinue = (AppCompatButton) v.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        ivAvatar = (ImageView) v.findViewById(R.id.ivAvatar);
        btnRetake = (AppCompatButton) v.findViewById(R.id.btnRetake);
        btnRetake.setOnClickListener(this);

        // The argument Bundle is wrapped in DataForm so a missing key falls back to null instead
        // of needing a separate check.
        dataForm = new DataForm(getArguments());
        pathImage = dataForm.getString("key_current_path", null);
        final String path = pathImage;
        setUrlAvatar(path);
    }

    private void setUrlAvatar(final String path) {
        // Loading waits until UiUtils reports the view's width and height, so the center crop is
        // scaled to the laid-out size rather than to zero.
        UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                Utility.downloadImageScaleCenterCrop(scheme + path, ivAvatar, R.drawable.avatar_default_gray, width, height);
            }
        });
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    /**
     * The size error dialog only has an OK button, so this fragment does nothing when a common
     * dialog button is clicked.
     */
    @Override
    public void onCommonDialogClick(String dialogId, String payload) {

    }

    //******************** Open dialog when error image > max sizeBinary ***********************//
    private void initCommonDialogFragment() {
        // Only the first of the three button labels is set, giving a single OK button; title and
        // other fields are null.
        final CommonDialogFragment commonDialogFragment = CommonDialogFragment.getInstance(null,
                  null,
                  getResources().getString(R.string.common_dialog_choose_image_max_byte_error),
                  new String[]{
                            getResources().getString(R.string.common_dialog_button_ok), null, null
                  }
        );
        Handler handler = new Handler();
        // Posting defers showing the dialog until the current click handling has returned, rather
        // than adding a fragment in the middle of onClick.
        handler.post(new Runnable() {
            @Override
            public void run() {
                commonDialogFragment.show(getActivity().getSupportFragmentManager(), "initCommonDialogFragment");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 500: photo taken with the camera, 100: picture picked from the library
            if (!TextUtils.isEmpty(Navigator.currentPhotoPath) && requestCode == 500) {
                pathImage = Navigator.currentPhotoPath;
                setUrlAvatar(pathImage);
            } else if (requestCode == 100) {
                // A library result is expected to carry the picked item's Uri in the Intent data.
                Uri selectedImage = data.getData();
                File realFile;
                Pair<String, String> absolutePaths = Utility.getRealPathFromURI(selectedImage);
                if (absolutePaths != null && absolutePaths.first != null) { // Path is available
                    String srcPath = absolutePaths.first;
                    realFile = new File(srcPath);
                } else {    // Path is not available, fall back to the picked picture
                    realFile = Utils.pickedExistingPicture(getActivity(), selectedImage);
                }
                // Whichever branch produced the File, its absolute path replaces pathImage, so a
                // later Continue checks the newly picked picture.
                String fileAbsolutePath = realFile.getAbsolutePath();
                pathImage = fileAbsolutePath;
                setUrlAvatar(pathImage);
            }
        }
    }
}
