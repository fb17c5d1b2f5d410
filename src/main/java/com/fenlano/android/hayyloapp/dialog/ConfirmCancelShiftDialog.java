/*
 * Shows a shift-cancellation prompt on top of the connectivity-banner base class. It displays an
 * image, a time, a title and content text read from arguments, and works in one of two modes
 * chosen by chanceCancel. newInstance stores the values in arguments and attaches the listener,
 * and onCreate copies them into fields. The base onCreateView then inflates the layout from
 * setLayoutResourceId and calls initLayout, which fills the views. When chanceCancel is false, the
 * main button records a "Contact Shift" event and dials the stored phone once CALL_PHONE is
 * granted. When it is true, the main button reports BUTTON_POSITIVE to the listener. Back always
 * just dismisses.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;

public class ConfirmCancelShiftDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {
    private AppCompatButton btnConfirm;
    private AppCompatButton btnBack;
    private ImageView imageStep;
    private DialogInterface.OnClickListener listener;
    /**
     * A drawable resource id applied as the image's background. It defaults to 0 when the argument
     * is missing.
     */
    private int mImageID;
    private TextView txtTime;
    private TextView txtTitle;
    private TextView txtContent;
    private String mTime;
    private String mContentText;
    private String mTitle;
    private String mPhone;
    /**
     * false selects call mode and true selects confirm mode. Both the main button's labels and its
     * action depend on this value.
     */
    private boolean mchanceCancel = false;

    /**
     * Every value except the listener goes into the arguments Bundle. After the framework
     * recreates the fragment, only the argument-backed fields are restored and the listener is
     * null.
     */
    public static ConfirmCancelShiftDialog newInstance(boolean mchanceCancel, String phone, String time, String title, String contentText, int imageID, DialogInterface.OnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("chanceCancel", mchanceCancel);
        bundle.putString("phone", phone);
        bundle.putString("time", time);
        bundle.putString("title", title);
        bundle.putString("content", contentText);
        bundle.putInt("image", imageID);

        ConfirmCancelShiftDialog confirmCancelShiftDialog = new ConfirmCancelShiftDialog();
        confirmCancelShiftDialog.setArguments(bundle);
        confirmCancelShiftDialog.setOnClickListener(listener);
        return confirmCancelShiftDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
        // The fields are read here in onCreate, which runs before the base onCreateView calls
        // initLayout, so they are ready when the views are filled. Missing strings become "" and a
        // missing image id becomes 0.
        mchanceCancel = getArguments().getBoolean("chanceCancel", false);
        mPhone = getArguments().getString("phone", "");
        mTime = getArguments().getString("time", "");
        mContentText = getArguments().getString("content", "");
        mTitle = getArguments().getString("title", "");
        mImageID = getArguments().getInt("image");
    }

    @Override
    public void initLayout(View rootView) {
        initView(rootView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                dismiss();
                break;
            // The main button carries the id btnCancel even though it is stored in the btnConfirm
            // field, so this case handles both modes.
            case R.id.btnCancel:
                if (!mchanceCancel) {
                    FenlanoApplication.getsInstance().getMixpanel().trackMixpanel("Contact Shift");
                    // The call is placed only inside onPermissionGranted, and the activity's
                    // content view is passed to DexterPermission along with the CALL_PHONE
                    // permission.
                    DexterPermission.withListPermission((ViewGroup) getActivity().findViewById(android.R.id.content), new DexterPermissionInstance.PermissionListListenerInstance() {
                        @Override
                        public void onPermissionGranted() {
                            Navigator.openPhoneTel(getContext(), mPhone);
                        }
                    }, Manifest.permission.CALL_PHONE);
                } else {
                    // In confirm mode the dialog is not dismissed here; closing it is left to the
                    // listener.
                    if (listener != null) {
                        listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                    }
                }
                break;
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    private void initView(View view) {
        btnBack = (AppCompatButton) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnConfirm = (AppCompatButton) view.findViewById(R.id.btnCancel);
        btnConfirm.setOnClickListener(this);
        txtTime = (TextView) view.findViewById(R.id.txt_time);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtContent = (TextView) view.findViewById(R.id.txt_content);
        imageStep = (ImageView) view.findViewById(R.id.image_step);
        // setBackgroundResource(0) clears the background, so a missing image argument leaves
        // imageStep with no background.
        imageStep.setBackgroundResource(mImageID);
        txtTime.setText(mTime);
        txtTitle.setText(mTitle);
        txtContent.setText(mContentText);
        // The labels match the mode: call and back in call mode, yes and no in confirm mode.
        if (!mchanceCancel) {
            btnConfirm.setText(getString(R.string.cancel_shift_btn_call));
            btnBack.setText(getString(R.string.cancel_shift_btn_back));
        } else {
            btnConfirm.setText(getString(R.string.extend_service_btn_yes));
            btnBack.setText(getString(R.string.dialog_message_no));
        }
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_confirm_cancel_shift;
    }

}
