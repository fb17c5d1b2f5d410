/*
 * Shows a message passed through newInstance in a dialog without a title bar. The back icon closes
 * the dialog, while the confirm button only notifies the listener and leaves closing to it.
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

public class RequestDetailFreeDialog extends DialogFragment implements View.OnClickListener {
    public static final String MESSAGE_CONTENT = "message_content";
    private View rootView;
    private ImageView ivBack;
    private ArimoRegularButton btnConfirm;
    private TextView txtMessageContent;
    private Listener listener;

    public interface Listener {
        void onClickConfirm();
    }

    public static RequestDetailFreeDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(MESSAGE_CONTENT, message);
        RequestDetailFreeDialog fragment = new RequestDetailFreeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the layout is inflated into the window,
        // which is why it comes first here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_request_detail_free, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        btnConfirm = (ArimoRegularButton) rootView.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        txtMessageContent = (TextView) rootView.findViewById(R.id.txtMessageContent);

        DataForm dataForm = new DataForm(getArguments());

        // Without the message argument, the text view keeps the text set in the layout.
        if (dataForm.containsKey(MESSAGE_CONTENT)) {
            String message = dataForm.getString(MESSAGE_CONTENT);
            txtMessageContent.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            dismiss();
        } else if (v.getId() == R.id.btnConfirm) {
            // The dialog does not dismiss itself on confirm, so it stays open unless the listener
            // closes it.
            if (listener != null) {
                listener.onClickConfirm();
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
