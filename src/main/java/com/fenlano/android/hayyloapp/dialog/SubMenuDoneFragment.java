/*
 * Shows a message built from a team name and a button label passed through newInstance, in a
 * frameless, title-less dialog over a nearly opaque coloured background. Tapping the button only
 * calls the listener's onFinishListener; the dialog does not dismiss itself.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;

public class SubMenuDoneFragment extends DialogFragment implements View.OnClickListener {
    private static final String TEAM_NAME = "team_name";
    private static final String BUTTON_STRING = "button_string";
    private View rootView;
    private TextView txtInfirmContent;
    private AppCompatButton btnDone;
    private Listener listener;

    public interface Listener {
        void onFinishListener();
    }

    public static SubMenuDoneFragment newInstance(String teamName, String txtNameButton) {
        Bundle args = new Bundle();
        args.putString(TEAM_NAME, teamName);
        args.putString(BUTTON_STRING, txtNameButton);
        SubMenuDoneFragment fragment = new SubMenuDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(android.app.DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested and the background set before the layout is inflated
        // into the dialog's window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable
                = new ColorDrawable(getResources().getColor(R.color.color_date_request_change));
        // Alpha 245 out of 255 makes the background almost opaque, so only a little of the screen
        // behind shows through.
        colorDrawable.setAlpha(245);
        getDialog().getWindow().setBackgroundDrawable(colorDrawable);
        rootView = inflater.inflate(R.layout.dialog_submenu_done, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the Done button is handled, and it does not close the dialog, so the listener
        // decides what happens next.
        switch (v.getId()) {
            case R.id.btnDone:
                if (listener != null) {
                    listener.onFinishListener();
                }
                break;
        }
    }

    private void initView(View rootView) {
        btnDone = (AppCompatButton) rootView.findViewById(R.id.btnDone);
        txtInfirmContent = (TextView) rootView.findViewById(R.id.txt_infirm_content);
        btnDone.setOnClickListener(this);
        DataForm dataForm = new DataForm(getArguments());
        // The team name is inserted into a formatted string resource. Without the argument, the
        // text view keeps its layout text.
        if (dataForm.containsKey(TEAM_NAME)) {
            txtInfirmContent.setText(getString(R.string.submenu_done_txt_content, dataForm.getString(TEAM_NAME, LoginHelper.userCompanyName())));
        }
        // Without a label argument, the button keeps the text set in the layout.
        if (dataForm.containsKey(BUTTON_STRING)) {
            btnDone.setText(dataForm.getString(BUTTON_STRING, getString(R.string.submenu_text_done)));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
