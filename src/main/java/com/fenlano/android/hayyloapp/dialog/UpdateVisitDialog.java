/*
 * Shows a frameless panel with a message and a Done button that reopens the main activity, passing
 * it "menu_schedule". newInstance stores the message in the fragment's arguments, and initView
 * reads it back when the view is built.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.Navigator;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class UpdateVisitDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key shared by newInstance and initView.
     */
    private static final String MESSAGE_EXTRA="message_extra";
    private TextView            txtContent;
    private AppCompatButton     btnDone;
    private View                rootView;

    public static UpdateVisitDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(MESSAGE_EXTRA, message);
        UpdateVisitDialog fragment = new UpdateVisitDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, which is why the
     * message travels in the arguments bundle rather than in a field.
     */
    public UpdateVisitDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because setStyle only takes effect before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_update_visit, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the Done button is registered with this listener.
        if (v.getId() == R.id.btnDone){
            Navigator.openMainActivityAgain(getActivity(),"menu_schedule");
        }
    }

    private void initView(View view){
        txtContent=view.findViewById(R.id.txtContent);
        btnDone=view.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);

        DataForm data=new DataForm(getArguments());
        // Without the key, the text view keeps whatever the layout gives it.
        if (data.containsKey(MESSAGE_EXTRA)){
            txtContent.setText(data.getString(MESSAGE_EXTRA));
        }
    }
}
