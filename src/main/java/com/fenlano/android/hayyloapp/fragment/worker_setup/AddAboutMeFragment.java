/*
 * Collects the worker's about-me text and hands it, with the picture path taken from the
 * arguments, to WorkerSetupActivity.saveProfile.
 */
package com.fenlano.android.hayyloapp.fragment.worker_setup;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.WorkerSetupActivity;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.util.DataForm;

/**
 * Last worker setup screen: the worker writes a few words about themself, and Done saves them with
 * the confirmed picture.
 */
public class AddAboutMeFragment extends BaseFragment implements View.OnClickListener {
    private EditText edtAboutMe;
    private AppCompatButton btnDone;
    /**
     * null when the arguments lack the key. It is passed to saveProfile unchanged.
     */
    private String pathImage;

    /** The path of the confirmed picture, under the key ConfirmPictureFragment uses. */
    public static AddAboutMeFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("key_current_path", path);
        AddAboutMeFragment fragment = new AddAboutMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_about_me;
    }

    @Override
    protected void initLayout(View v) {
        edtAboutMe = (EditText) v.findViewById(R.id.edtAboutMe);
        btnDone = (AppCompatButton) v.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        pathImage = new DataForm(getArguments()).getString("key_current_path", null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnDone) {
            // Trimmed first, so text made only of spaces counts as empty and is refused.
            String aboutMe = edtAboutMe.getText().toString().trim();
            if (TextUtils.isEmpty(aboutMe)) {
                // The error is shown on the field, and nothing is saved until the text is filled
                // in.
                edtAboutMe.setError(getString(R.string.worker_setup_about_me_error));
                return;
            }
            ((WorkerSetupActivity) getActivity()).saveProfile(pathImage, aboutMe);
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
