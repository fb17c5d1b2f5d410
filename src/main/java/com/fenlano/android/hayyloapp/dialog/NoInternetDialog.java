/*
 * Shows a non-cancellable offline-error popup with one Back button. onCreateView inflates the
 * layout, wires the button and blocks cancelling. A press notifies the optional listener with
 * BUTTON_NEGATIVE before dismissing, so the host can react while the dialog still exists.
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
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;

public class NoInternetDialog extends DialogFragment implements View.OnClickListener {

    private ArimoRegularButton btnBack;
    private View rootView;
    private DialogInterface.OnClickListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_offline_error, container, false);
        initView(rootView);
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            // Called before dismiss so getDialog() still refers to the open dialog when the
            // listener receives it.
            if (listener != null) {
                listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        }
    }

    private void initView(View view) {
        btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
