/*
 * Shows a confirmation panel with an optional date and a single Done button, which back presses
 * and outside taps cannot bypass. onCreate reads the arguments into dataForm and sets the
 * inherited showViewPayment flag. initLayout binds the date and the button and turns cancellation
 * off. Done reports to the DialogInterface listener and then dismisses.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class ApproveConfirmDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {
    public static final String KEY_DATE = "key_date";
    public static final String KEY_SHOW_PAYMENT = "key_show_payment";

    private View rootView;

    private DataForm dataForm;

    private DialogInterface.OnClickListener listener;

    private ArimoRegularTextView txtDate;
    private ArimoRegularButton btnDone;

    /**
     * isActive is stored as the payment flag. The one-argument overload leaves it out, and
     * onCreate turns that into true.
     */
    public static ApproveConfirmDialog newInstance(String dateValue, boolean isActive) {
        ApproveConfirmDialog dialog = new ApproveConfirmDialog();
        Bundle args = new Bundle();
        args.putString(KEY_DATE, dateValue);
        args.putBoolean(KEY_SHOW_PAYMENT, isActive);
        dialog.setArguments(args);
        return dialog;
    }

    public static ApproveConfirmDialog newInstance(String dateValue) {
        ApproveConfirmDialog dialog = new ApproveConfirmDialog();
        Bundle args = new Bundle();
        args.putString(KEY_DATE, dateValue);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
        dataForm = new DataForm(getArguments());
        // Defaults to true when the key is missing, so newInstance(date) gives true.
        showViewPayment = dataForm.getBoolean(KEY_SHOW_PAYMENT, true);
    }

    @Override
    public void initLayout(View rootView) {
        this.rootView = rootView;

        initView(rootView);
        // With cancellation off, Done is the only way out of the dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                if (listener != null) {
                    // Callers receive DialogInterface.BUTTON_NEGATIVE as the which value and the
                    // current Dialog as the first argument. The listener runs before dismiss.
                    listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                break;
        }
    }

    private void initView(View v) {
        btnDone = (ArimoRegularButton) v.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        txtDate = (ArimoRegularTextView) v.findViewById(R.id.txtDate);

        // Without a date the view is GONE, so it takes no space in the layout.
        if(dataForm.containsKey(KEY_DATE)){
        	txtDate.setText(dataForm.getString(KEY_DATE));
            txtDate.setVisibility(View.VISIBLE);
        }else{
        	txtDate.setVisibility(View.GONE);
        }
    }

    /**
     * Held only in a field and not in the arguments.
     */
    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_approve_confirm;
    }
}
