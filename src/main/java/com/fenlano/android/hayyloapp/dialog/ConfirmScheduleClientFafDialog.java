/*
 * Shows a confirmation dialog that cannot be cancelled by a back press or an outside touch, with
 * the request text taken from its arguments. The back icon dismisses it, while the confirm button
 * only calls Listener.onClickConfirm and leaves closing to the caller. setDisplayedChildId
 * switches which child of the view animator is visible and depends on initView having run.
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
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;

public class ConfirmScheduleClientFafDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key that newInstance writes and initView reads for the request text.
     */
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_PRICE = "key_price";

    private View rootView;
    private ImageView ivBack;
    private ArimoRegularTextView txtRequest;
    private ArimoRegularButton btnConfirm;
    private Listener listener;
    protected BetterViewAnimator betterViewAnimator;
    protected ArimoRegularTextView txtContent;
    protected ArimoRegularTextView txtPriceContent;

    public interface Listener {
        void onClickConfirm();
    }

    public static ConfirmScheduleClientFafDialog newInstance(String _content) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, _content);
        ConfirmScheduleClientFafDialog fragment = new ConfirmScheduleClientFafDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Sets the enter and exit animation style on the dialog window before the content view is
        // returned.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        rootView = inflater.inflate(R.layout.dialog_confirm_schedule_client_faf, container, false);
        // Turns off cancelling by back press and outside touch, leaving ivBack and the caller as
        // the only ways to close the dialog.
        setCancelable(false);
        initView(rootView);
        return rootView;
    }


    /**
     * betterViewAnimator is assigned in initView, so this works only after onCreateView has run.
     */
    public void setDisplayedChildId(int state){
        betterViewAnimator.setDisplayedChildId(state);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            dismiss();

        } else if (v.getId() == R.id.btnConfirm && listener != null) {
            listener.onClickConfirm();
        }
    }

    private void initView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        txtRequest = (ArimoRegularTextView) view.findViewById(R.id.txtRequest);
        btnConfirm = (ArimoRegularButton) view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        betterViewAnimator = (BetterViewAnimator) view.findViewById(R.id.betterViewAnimator);

        txtContent = (ArimoRegularTextView)view.findViewById(R.id.txtContent);
        txtPriceContent = (ArimoRegularTextView)view.findViewById(R.id.txtPriceContent);

        ClientLocationData clientLocationData = AutoCheckingHelper.getInstance(getActivity()).getClientVisiting();
        String clientName = clientLocationData != null ? clientLocationData.clientName : "";

        // Wraps the arguments bundle so the key can be checked before it is read.
        DataForm form = new DataForm(getArguments());

        // Without the key, txtRequest keeps whatever text the layout defines.
        if(form.containsKey(KEY_CONTENT)) {
            txtRequest.setText(form.getString(KEY_CONTENT));
        }
    }
}
