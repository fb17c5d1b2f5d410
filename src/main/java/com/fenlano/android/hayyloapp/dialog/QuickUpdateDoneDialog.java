/*
 * Frameless, non-cancelable confirmation built on the framework DialogFragment rather than the
 * support one, so it must be shown with an android.app FragmentManager. Its only button reports
 * BUTTON_NEGATIVE to the optional listener and then dismisses the dialog.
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

public class QuickUpdateDoneDialog extends DialogFragment implements View.OnClickListener {
    private DialogInterface.OnClickListener listener;
    private ArimoRegularButton btnOk;
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_quick_update_done, container, false);
        initView(rootView);
        // Back presses and outside taps cannot close it, so the OK button is the only way out.
        setCancelable(false);
        return rootView;
    }
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                if (listener != null) {
                    // The listener runs before dismiss, while getDialog still returns the live
                    // dialog.
                    listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                break;
        }
    }

    private void initView(View rootView) {
        btnOk = (ArimoRegularButton) rootView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
