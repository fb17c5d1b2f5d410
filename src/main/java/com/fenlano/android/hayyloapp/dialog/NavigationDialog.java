/*
 * Shows a titleless navigation prompt with a time line and a content line, both taken from
 * newInstance arguments. initView wires the back icon and the open-navigation button and fills the
 * texts. The back icon dismisses the dialog. The button only notifies the Listener and leaves
 * closing to the caller.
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

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

public class NavigationDialog extends DialogFragment implements View.OnClickListener {

    public static final String DATE_CONTENT = "date_content";
    public static final String DONE_CONTENT = "done_content";
    private View rootView;
    private ImageView ivBack;
    protected ArimoRegularTextView txtContent;
    private ArimoRegularTextView txtTime;
    private ArimoRegularButton btnOpenNavigation;
    private Listener listener;

    /**
     * Both strings are stored under fixed keys, so initView fills both texts; a null argument is
     * still stored under its key.
     */
    public static NavigationDialog newInstance(String txtTime, String doneContent) {
        Bundle bundle = new Bundle();
        bundle.putString(DATE_CONTENT, txtTime);
        bundle.putString(DONE_CONTENT, doneContent);

        NavigationDialog dialogFragment = new NavigationDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before inflation; this dialog sets no style in onCreate, so dropping the title
        // is how the window avoids a title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_open_navigation, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        ivBack = view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        txtTime = view.findViewById(R.id.txtTime);
        btnOpenNavigation = view.findViewById(R.id.btnOpenNavigation);
        btnOpenNavigation.setOnClickListener(this);
        txtContent = view.findViewById(R.id.txtContent);
        DataForm dataForm = new DataForm(getArguments());
        if (dataForm.containsKey(DATE_CONTENT)) {
            txtTime.setText(dataForm.getString(DATE_CONTENT));
        }
        if (dataForm.containsKey(DONE_CONTENT)) {
            // The done content is inserted into the navigation_dialog_txt_content format string,
            // which is expected to hold one string placeholder.
            String content = String.format(getString(R.string.navigation_dialog_txt_content), dataForm.getString(DONE_CONTENT));
            txtContent.setText(content);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            this.dismiss();
        } else if (view.getId() == R.id.btnOpenNavigation) {
            // With no listener set, pressing the button does nothing, and the dialog stays open
            // either way.
            if (listener != null) {
                listener.onClickConfirm();
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host act on the confirm button without depending on this class's views.
     */
    public interface Listener {
        void onClickConfirm();
    }
}
