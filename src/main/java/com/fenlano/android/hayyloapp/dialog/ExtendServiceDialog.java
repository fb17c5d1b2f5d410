/*
 * Shows a two-button prompt and reports the user's choice through a
 * DialogInterface.OnClickListener. The button labels and body text come from the arguments bundle.
 * newInstance packs the three strings, and initLayout finds the views and copies any present
 * strings onto them. onClick and onDismiss turn events into listener calls. Cancel and the close
 * icon dismiss and report BUTTON_NEUTRAL, while Yes reports BUTTON_NEGATIVE and leaves the dialog
 * open, so closing after Yes is up to the listener.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class ExtendServiceDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {

    /**
     * Set only through setListener and never stored in the arguments, so a recreated instance has
     * no listener until it is set again.
     */
    private DialogInterface.OnClickListener listener;
    private ArimoRegularButton btnCancel, btnYes;
    private ImageView ivClose;
    private ArimoRegularTextView txtContent;

    public static final String KEY_TEXT_BUTTON_NEUTRAL = "key_text_button_neutral";
    public static final String KEY_TEXT_BUTTON_NEGATIVE = "key_text_button_negative";
    public static final String KEY_CONTENT = "key_content";

    /**
     * The neutral text labels the Cancel button and the negative text labels the Yes button, so
     * the key names do not match the button roles.
     */
    public static ExtendServiceDialog newInstance(String textButtonNeutral, String textButtonNegative, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TEXT_BUTTON_NEUTRAL, textButtonNeutral);
        bundle.putString(KEY_TEXT_BUTTON_NEGATIVE, textButtonNegative);
        bundle.putString(KEY_CONTENT, content);
        ExtendServiceDialog dialog = new ExtendServiceDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_extend_service;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless panel style, applied in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View rootView) {
        initView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close controls share one path: dismiss first, then tell the listener
            // BUTTON_NEUTRAL.
            case R.id.btnCancel:
            case R.id.ivClose:
                dismiss();
                if (listener != null)
                    listener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
                break;
            // Yes does not dismiss; the listener receives BUTTON_NEGATIVE and decides what happens
            // next.
            case R.id.btnYes:
                if (listener != null)
                    listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, including back press or an outside touch, also reports BUTTON_NEUTRAL,
        // so the listener can get a neutral result both here and from the Cancel path.
        if (listener != null)
            listener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
    }

    private void initView(View rootView) {
        btnCancel = (ArimoRegularButton) rootView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnYes = (ArimoRegularButton) rootView.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);
        ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        txtContent = (ArimoRegularTextView) rootView.findViewById(R.id.txtContent);
        DataForm dataForm = new DataForm(getArguments());
        // Each label keeps its layout default unless DataForm reports the key; newInstance always
        // writes all three keys.
        if (dataForm.containsKey(KEY_TEXT_BUTTON_NEUTRAL))
            btnCancel.setText(dataForm.getString(KEY_TEXT_BUTTON_NEUTRAL));
        if (dataForm.containsKey(KEY_TEXT_BUTTON_NEGATIVE))
            btnYes.setText(dataForm.getString(KEY_TEXT_BUTTON_NEGATIVE));
        if (dataForm.containsKey(KEY_CONTENT))
            txtContent.setText(dataForm.getString(KEY_CONTENT));
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
