/*
 * Confirms a finished service extension with a sentence built from a frequency label and a worker
 * name. newInstance stores the worker name and an integer frequency code. initView turns the code
 * into a label and fills the string resource. The Close button and the close icon both dismiss and
 * report BUTTON_NEGATIVE to an optional listener.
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

public class ExtendServiceDoneDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {

    private ArimoRegularTextView txtExtendDoneService;
    private ArimoRegularButton btnClose;
    private ImageView ivClose;
    private DialogInterface.OnClickListener listener;

    public static final String KEY_FREQUENCY = "key_frequency";
    public static final String WORKER_NAME = "worker_name";

    /**
     * frequency is a code, not a count: initView gives only the value 4 its own label.
     */
    public static ExtendServiceDoneDialog newInstance(String workerName, int frequency) {
        Bundle bundle = new Bundle();
        bundle.putString(WORKER_NAME, workerName);
        bundle.putInt(KEY_FREQUENCY, frequency);
        ExtendServiceDoneDialog dialog = new ExtendServiceDoneDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_extend_done_service;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View rootView) {
        initView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
            case R.id.ivClose:
                // Dismisses before notifying, so the listener runs while the dialog is already
                // closing; getDialog() is passed as the DialogInterface.
                dismiss();
                if (listener != null)
                    listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                break;
            default:
                break;
        }
    }
    private void initView(View rootView) {
        txtExtendDoneService = (ArimoRegularTextView) rootView.findViewById(R.id.txtExtendDoneService);
        btnClose = (ArimoRegularButton) rootView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        DataForm dataForm = new DataForm(getArguments());
        // Text is written only when both keys are present, which newInstance always ensures;
        // otherwise the layout's own text stays.
        if (dataForm.containsKey(WORKER_NAME) && dataForm.containsKey(KEY_FREQUENCY)) {
            // Any frequency other than 4 reads as "6 months": 4 gives "1 week", while 0 or 12 both
            // give "6 months".
            String frequencyName = "6 months";
            int frequency = dataForm.getInt(KEY_FREQUENCY);
            if (frequency == 4) {
                frequencyName = "1 week";
            }
            // Argument order matters: the string resource receives the frequency label first and
            // the worker name second.
            txtExtendDoneService.setText(String.format(getString(R.string.extend_service_done_txt_content), frequencyName, dataForm.getString(WORKER_NAME)));
        }
        ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
