/*
 * Tells the user a schedule update succeeded, with a name in the message, and hands the Confirm
 * tap to a DialogInterface.OnClickListener. newInstance stores the name in the arguments and
 * attaches the listener directly to the instance. onCreate reads the name back. initView, called
 * later from initLayout, writes the sentence.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

public class InformUpdateSuccessScheduleDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {

    private String mName;
    private AppCompatButton btnConfirm;
    private DialogInterface.OnClickListener listener;
    private TextView txtContent;

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_inform_success_update;
    }

    /**
     * The name goes into the arguments, while the listener is set only on this instance.
     */
    public static InformUpdateSuccessScheduleDialog newInstance(String name, DialogInterface.OnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        InformUpdateSuccessScheduleDialog myProfileFragment = new InformUpdateSuccessScheduleDialog();
        myProfileFragment.setArguments(bundle);
        myProfileFragment.setOnClickListener(listener);
        return myProfileFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
        // Falls back to an empty string when the key is missing, so the format call in initView
        // still gets a value; it is read here because initView runs later.
        mName = getArguments().getString("name", "");
    }

    @Override
    public void initLayout(View rootView) {
        initView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm leaves closing to the listener, or dismisses when none is set.
            case R.id.btnConfirm:
                // the listener is not restored when the dialog is recreated
                if (listener != null)
                    listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                else
                    dismiss();
                break;
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    private void initView(View rootView) {
        btnConfirm = (AppCompatButton) rootView.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        txtContent = (TextView) rootView.findViewById(R.id.txt_content);
        // The update_visit_txt_content_1 resource receives the name as its only format argument.
        txtContent.setText(String.format(getString(R.string.update_visit_txt_content_1), mName));
    }
}
