/*
 * Shows a framework (android.app) dialog fragment with the visit date taken from its arguments,
 * plus a confirm button and a back button. newInstance stores the date under KEY_DATE.
 * onCreateView inflates the layout and calls initView to wire the buttons and fill the date.
 * Confirm dismisses and then reports to the listener given through setListener, while back only
 * dismisses.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class CancelEditVisitDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private DialogInterface.OnClickListener listener;

    private ArimoRegularButton btnConfirm;
    private ArimoRegularButton btnBack;
    private ArimoRegularButton btnDone;
    private ArimoRegularTextView txtDate;

    /**
     * Argument key shared by newInstance, which writes the date, and initView, which reads it
     * back.
     */
    public static final String KEY_DATE = "key_date";

    /**
     * The date lives in the arguments Bundle, so it is still there if the framework recreates the
     * fragment. The listener is a plain field and would be null in a recreated instance.
     */
    public static CancelEditVisitDialog newInstance(String dateTime) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DATE, dateTime);

        CancelEditVisitDialog cancelVisitDialog = new CancelEditVisitDialog();
        cancelVisitDialog.setArguments(bundle);
        return cancelVisitDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the default dialog frame, so the AppDialog_Panel theme and the
        // layout control the whole appearance.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_cancel_edit_visit, container, false);
        initView(rootView);

        return rootView;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm reports DialogInterface.BUTTON_NEGATIVE, not BUTTON_POSITIVE, so callers
            // must test for the negative value to detect confirmation.
            case R.id.btnConfirm:
                // The dialog is dismissed before the callback runs, so the listener receives a
                // DialogInterface that is already being closed.
                dismiss();
                if (listener != null) {
                    listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                break;
            case R.id.btnBack:
                dismiss();
                break;
        }
    }

    private void initView(View view) {
        btnBack = (ArimoRegularButton) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnConfirm = (ArimoRegularButton) view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        txtDate = (ArimoRegularTextView) view.findViewById(R.id.txtDate);

        DataForm dataForm = new DataForm(getArguments());
        // The date is set only when the key is present. Otherwise txtDate keeps whatever text the
        // layout defines.
        if (dataForm.containsKey(KEY_DATE)) {
            txtDate.setText(dataForm.getString(KEY_DATE));
        }
    }
}
