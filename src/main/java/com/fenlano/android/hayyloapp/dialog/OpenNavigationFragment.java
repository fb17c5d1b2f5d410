/*
 * Shows a dialog without a title bar that displays one text passed in the arguments, along with a
 * button whose tap is reported to a listener. The back icon dismisses the dialog, while the button
 * only calls Listener.onClickConfirm, so closing the dialog afterwards is up to the listener. The
 * view is built in onCreateView, and initView fills the text from the DATE_CONTENT argument.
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

public class OpenNavigationFragment extends DialogFragment implements View.OnClickListener {
    public static final String DATE_CONTENT = "date_content";
    private ImageView ivBack;
    private ArimoRegularTextView txtTime;
    private ArimoRegularButton btnOpenNavigation;

    private View rootView;
    private Listener listener;

    public static OpenNavigationFragment newInstance (String dateContent) {
        Bundle arguments = new Bundle();
        arguments.putString(DATE_CONTENT, dateContent);
        OpenNavigationFragment fragment = new OpenNavigationFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be turned off before the content view exists, so it is done
        // before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_open_navigation, container, false);

        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        txtTime = (ArimoRegularTextView) rootView.findViewById(R.id.txtTime);
        btnOpenNavigation = (ArimoRegularButton) rootView.findViewById(R.id.btnOpenNavigation);
        btnOpenNavigation.setOnClickListener(this);

        DataForm dataForm = new DataForm(getArguments());
        // If the key is absent, txtTime keeps whatever text the layout gives it.
        if (dataForm.containsKey(DATE_CONTENT)){
            txtTime.setText(dataForm.getString(DATE_CONTENT));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            dismiss();
        } else if (view.getId() == R.id.btnOpenNavigation) {
            // Nothing is reported when no listener was set, and the dialog stays open either way.
            if (listener != null) {
                listener.onClickConfirm();
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        public void onClickConfirm();
    }
}
