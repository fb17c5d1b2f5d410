/*
 * Shows a framework dialog fragment with back and confirm buttons that forward each choice to a
 * DialogInterface.OnClickListener. newInstance writes the text under "key_date" and attaches the
 * listener. onCreateView inflates dialog_cancel_visit and initView binds the buttons and the text.
 * Back reports BUTTON_NEGATIVE and confirm reports BUTTON_POSITIVE. Neither button dismisses the
 * dialog, so the listener is responsible for closing it.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;

public class CancelVisitDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private DialogInterface.OnClickListener listener;
    private AppCompatButton btnConfirm;
    private AppCompatButton btnBack;
    private TextView txtDate;
    private DataForm dataForm;

    /**
     * The listener is held in a field, not in the arguments. A fragment recreated by the framework
     * therefore has a null listener, and both buttons do nothing.
     */
    public static CancelVisitDialog newInstance(String contentText, DialogInterface.OnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("key_date", contentText);

        CancelVisitDialog cancelVisitDialog = new CancelVisitDialog();
        cancelVisitDialog.setArguments(bundle);
        cancelVisitDialog.setOnClickListener(listener);
        return cancelVisitDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME together with the panel theme leaves the dialog's look entirely to the
        // theme and the layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_cancel_visit, container, false);
        initView(rootView);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                if (listener != null) {
                    listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                break;
            case R.id.btnConfirm:
                if (listener != null) {
                    listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                break;
        }
    }

    private void initView(View view) {
        txtDate = (TextView) view.findViewById(R.id.txtDate);

        btnBack = (AppCompatButton) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnConfirm = (AppCompatButton) view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        dataForm = new DataForm(getArguments());
        // This literal key must match the one written in newInstance. Otherwise the text is never
        // set and txtDate shows the layout's text.
        if (dataForm.containsKey("key_date")) {
            txtDate.setText(dataForm.getString("key_date"));
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
