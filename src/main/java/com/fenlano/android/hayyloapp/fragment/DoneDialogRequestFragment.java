/*
 * Shows a frameless dialog with a done image, a detail text and a confirm button. newInstance
 * creates it with empty arguments, onCreate sets the panel style, and onCreateView inflates the
 * layout and binds the three views. setImageviewBackground works only after the view exists; until
 * then imgDone is null and the call is ignored.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

/**
 * Dialog for the done request
 */

public class DoneDialogRequestFragment extends DialogFragment implements View.OnClickListener {

    protected ImageView imgDone;
    protected ArimoRegularTextView textviewDetail;
    protected Button buttonConfirm;

    protected View rootView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_confirm:
                break;
        }
    }

    public static DoneDialogRequestFragment newInstance() {
        Bundle args = new Bundle();
        DoneDialogRequestFragment fragment = new DoneDialogRequestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built in a later lifecycle
        // step, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_done_request, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        imgDone = (ImageView)rootView.findViewById(R.id.ivDone);
        textviewDetail = (ArimoRegularTextView)rootView.findViewById(R.id.arimoRegularTextView2);
        buttonConfirm = (Button)rootView.findViewById(R.id.button_confirm);
        // The fragment itself handles confirm-button clicks through onClick.
        buttonConfirm.setOnClickListener(this);
    }

    /**
     * Set image
     * @param id
     */
    public void setImageviewBackground(@DrawableRes int id) {
        // Before onCreateView has run, imgDone is null and the image is not set; the drawable is
        // loaded with the fragment's activity as context.
        if(null != imgDone){
            imgDone.setImageDrawable(ContextCompat.getDrawable(getActivity(), id));
        }
    }


}
