/*
 * Asks for confirmation before cancelling a shift, in a framework dialog fragment that shows a
 * date supplied through its arguments. newInstance puts the date under DATE_CONTENT. onCreateView
 * drops the window title, inflates dialog_cancel_shift and lets initView wire the back image, the
 * confirm button and the date label. The back image closes the dialog, and confirm closes it and
 * then calls Listener.onClickConfirm.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;

public class CancelShiftDialog extends DialogFragment implements View.OnClickListener {
    public static final String DATE_CONTENT = "date_content";

    private ImageView ivBack;

    private ArimoRegularButton btnConfirm;

    private TextView txtDate;

    private View rootView;
    /**
     * Set only through setListener and not saved in the arguments, so a recreated fragment has no
     * listener.
     */
    private Listener listener;

    public interface Listener {
        void onClickConfirm();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static CancelShiftDialog newInstance(String date) {
        Bundle bundle = new Bundle();
        bundle.putString(DATE_CONTENT, date);
        CancelShiftDialog dialog = new CancelShiftDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal has to be requested before the window content exists, so this line comes
        // before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_cancel_shift, container, false);
        initView(rootView);

        return rootView;
    }

    private void initView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        btnConfirm = (ArimoRegularButton) view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        DataForm dataForm = new DataForm(getArguments());
        // The label is filled only when the argument exists. Otherwise the layout's text stays.
        if (dataForm.containsKey(DATE_CONTENT)) {
            txtDate.setText(dataForm.getString(DATE_CONTENT));
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            dismiss();
        } else if (view.getId() == R.id.btnConfirm) {
            // Confirm is ignored entirely when no listener is attached. The dialog then stays
            // open.
            if (listener != null) {
                dismiss();
                listener.onClickConfirm();
            }
        }
    }
}
