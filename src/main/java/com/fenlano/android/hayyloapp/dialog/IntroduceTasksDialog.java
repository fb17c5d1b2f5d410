/*
 * Shows a non-cancellable popup introducing tasks with a single Okay button. onCreateView inflates
 * the layout and wires the button. On click the dialog is dismissed first, then the optional
 * listener receives BUTTON_NEGATIVE.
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

public class IntroduceTasksDialog extends DialogFragment implements View.OnClickListener {

    private DialogInterface.OnClickListener listener;
    private View rootView;
    private ArimoRegularButton btnOkay;

    public static IntroduceTasksDialog newInstance() {
        return new IntroduceTasksDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_introduce_tasks, container, false);
        // Back presses and outside taps are ignored, so the Okay button is the only shown way to
        // close.
        setCancelable(false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOkay) {
            // Unlike the other dialogs here, dismissal comes before the listener call, so the
            // listener runs after the dismiss request.
            dismiss();
            if (listener != null) {
                listener.onClick(this.getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    private void initView(View view) {
        btnOkay = view.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(this);
    }
}
