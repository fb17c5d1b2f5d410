/*
 * Frameless confirmation, also on the framework DialogFragment, that shows a message from the
 * arguments in upper case. The text on both sides of the last "TO" is coloured. Back dismisses the
 * dialog, while confirm only reports BUTTON_NEGATIVE to the listener.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;

public class RequestChangeDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView txtDate;
    private AppCompatButton btnBack;
    private AppCompatButton btnConfirm;
    private DialogInterface.OnClickListener listener;

    /**
     * Stores the message under "key_message"; without it, initView leaves the date text as the
     * layout defines it.
     */
    public static RequestChangeDialog newInstance(String messages) {
        Bundle args = new Bundle();
        args.putString("key_message", messages);
        RequestChangeDialog dialog = new RequestChangeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_request_change, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            dismiss();
        } else if (view.getId() == R.id.btnConfirm){
            // The dialog is not dismissed here; the listener decides whether to close it.
            if (listener != null) {
                listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    private void initView(View v) {
        txtDate = (TextView) v.findViewById(R.id.txtDate);
        btnBack = (AppCompatButton) v.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        btnConfirm = (AppCompatButton) v.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        DataForm data = new DataForm(getArguments());
        if (data.containsKey("key_message")) {

           // Upper-casing first means a lower-case "to" in the input also matches the search
           // below.
           String messages =  data.getString("key_message").toUpperCase();
            SpannableString mMessageToShow = new SpannableString(messages);
            // Start and end refer to the points where the span will apply
            int indextItem = messages.lastIndexOf("TO");
            // The first span runs from the start up to the "TO", exclusive; for "A TO B" (length
            // 6, index 2) it colours "A ".
            mMessageToShow.setSpan(new ForegroundColorSpan(ContextCompat.getColor(v.getContext(), R.color.color_date_request_change)),0,
                                                indextItem, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span starts two letters plus one space past the index, so "TO" and the
            // space after it keep the default colour; in the example it covers 5 to 6, the "B".
            mMessageToShow.setSpan(new ForegroundColorSpan(ContextCompat.getColor(v.getContext(), R.color.color_date_request_change)),
                                indextItem+"TO".length() + 1,messages.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtDate.setText(mMessageToShow);
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener){
        this.listener = listener;
    }
}
