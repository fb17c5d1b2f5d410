/*
 * Presents a framework dialog fragment that asks the user to confirm a cancellation and shows a
 * date passed in through its arguments. newInstance stores the date under DATE_CONTENT.
 * onCreateView removes the title bar, inflates the layout and has initView bind the back image,
 * the confirm button and the date text. Tapping the back image dismisses the dialog, while confirm
 * dismisses and notifies Listener.onClickConfirm.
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

public class CancelScheduleClientFafDialog extends DialogFragment implements
        View.OnClickListener {
    public static final String DATE_CONTENT = "date_content";

    private ImageView ivBack;

    private ArimoRegularButton btnConfirm;

    private TextView txtDate;

    private View rootView;
    private CancelScheduleClientFafDialog.Listener listener;

    /**
     * The callback carries no data, so the caller must keep track of what is being cancelled.
     */
    public interface Listener {
        void onClickConfirm();
    }

    public void setListener(CancelScheduleClientFafDialog.Listener listener) {
        this.listener = listener;
    }

    /**
     * Only the date goes into the arguments. The listener has to be attached separately through
     * setListener after construction.
     */
    public static CancelScheduleClientFafDialog newInstance(String date) {
        Bundle bundle = new Bundle();
        bundle.putString(DATE_CONTENT, date);
        CancelScheduleClientFafDialog dialog = new CancelScheduleClientFafDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must be called before the window's content is set, which is why it runs
        // before the layout is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_cancel_schedule_client_faf, container, false);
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
        // If the key is absent, txtDate keeps the layout's own text.
        if (dataForm.containsKey(DATE_CONTENT)) {
            txtDate.setText(dataForm.getString(DATE_CONTENT));
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            dismiss();
        } else if (view.getId() == R.id.btnConfirm) {
            // With no listener set, tapping confirm does nothing, not even dismiss. With a
            // listener, the dialog is dismissed first and then the callback fires.
            if (listener != null) {
                dismiss();
                listener.onClickConfirm();
            }
        }
    }
}
