/*
 * Shows a title-less yes/no dialog whose message and button labels come from its arguments, and
 * reports which button was pressed. newInstance packs the three strings into the arguments.
 * onCreateView inflates the layout, initView binds the views and copies any strings that are
 * present onto them, and then No is marked selected. A click on either button updates the
 * selection, calls the listener set through setListener if there is one, and dismisses the dialog.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class ActionFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys shared by newInstance, which writes them, and initView, which reads them back.
     */
    public static final String ARG_MESSAGE = "arg_message";
    public static final String ARG_YES = "arg_yes";
    public static final String ARG_NO = "arg_no";
    private View rootView;

    protected ArimoRegularTextView txtContent;

    private ArimoRegularButton btnYes, btnNo;

    private Listener listener;

    public interface Listener{
        void onPressButton(boolean isYes);
    }

    public static ActionFragment newInstance(String mess, String yes, String no) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, mess);
        args.putString(ARG_YES, yes);
        args.putString(ARG_NO, no);

        ActionFragment fragment = new ActionFragment();
        // Theme 0 keeps the default dialog theme, so only the title bar is removed.
        fragment.setStyle(STYLE_NO_TITLE, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_cancel_request, container, false);
        initView(rootView);
        // No starts as the selected button before the user touches anything.
        selectedYes(false);
        return rootView;
    }

    /**
     * Keeps exactly one of the two buttons selected: true selects Yes and clears No, and false
     * does the reverse.
     */
    public void selectedYes(boolean isYes){
        btnYes.setSelected(isYes);
        btnNo.setSelected(!isYes);
    }

    @Override
    public void onClick(View v) {
        // The listener is called only when one is set, since it is not kept across recreation.
        // Selection changes before the callback runs.
        if (v.getId() == R.id.btnYes){
            selectedYes(true);
            if (listener != null) listener.onPressButton(true);
        }else if (v.getId() == R.id.btnNo){
            selectedYes(false);
            if (listener != null) listener.onPressButton(false);
        }
        // Dismisses after any click delivered here, and initView registers only the two buttons
        // with this listener.
        dismiss();
    }

    private void initView(View v) {
        btnYes = (ArimoRegularButton) v.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);
        btnNo = (ArimoRegularButton) v.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        txtContent = (ArimoRegularTextView) v.findViewById(R.id.txtContent);

        DataForm data = new DataForm(getArguments());
        if (data.containsKey(ARG_MESSAGE)){
            txtContent.setText(data.getString(ARG_MESSAGE));
        }
        if (data.containsKey(ARG_YES)){
            btnYes.setText(data.getString(ARG_YES));
        }
        if (data.containsKey(ARG_NO)){
            btnNo.setText(data.getString(ARG_NO));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
