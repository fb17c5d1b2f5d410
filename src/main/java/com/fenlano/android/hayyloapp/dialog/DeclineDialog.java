/*
 * Shows a title-less confirmation dialog for a decline action, built from the dialog_decline
 * layout. The back icon only closes the dialog. The decline button calls the Listener set through
 * setListener, if there is one, and then closes the dialog.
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
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;

public class DeclineDialog extends DialogFragment implements View.OnClickListener{
    private ArimoRegularButton btnDecline;
    private ImageView ivBack;
    private View rootView;
    private TextView txtMessage;

    public interface Listener {
        void onClickConfirm();
    }

    private Listener listener;

    public static DeclineDialog newInstance(){
        DeclineDialog fragment = new DeclineDialog();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before content is added to the window, so the title is removed
        // before the layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_decline, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        btnDecline = (ArimoRegularButton) view.findViewById(R.id.btnDecline);
        btnDecline.setOnClickListener(this);
        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ivBack){
            dismiss();
        }
        else if(v.getId() == R.id.btnDecline){
            if(listener != null){
                listener.onClickConfirm();
            }
            dismiss();
        }
    }

    /**
     * The listener is held only in this field, so it must be set on each instance before it is
     * shown.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
