/*
 * Shows a confirmation dialog for an offer or activity that cannot be cancelled. Its texts come
 * from the arguments and from the client currently being visited, and a tap on the confirm button
 * is reported to a listener. onCreateView sets the window options, inflates the layout and then
 * calls initView, which wires the views and fills the texts. Confirming does not close the dialog;
 * only the back icon dismisses it. setDisplayedChildId switches which child of the view animator
 * is visible, so it can be used only once onCreateView has assigned that view.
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

public class OffersActivitiesConfirmDialog extends DialogFragment implements View.OnClickListener {
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_PRICE = "key_price";
    protected ArimoRegularTextView txtPriceContent;
    protected ArimoRegularTextView txtContent;
    private ArimoRegularButton btnConfirm;
    private ImageView ivBack;
    protected BetterViewAnimator betterViewAnimator;

    private View rootView;
    private Listener listener;
    private ArimoRegularTextView txtRequest;

    /**
     * The content string goes to txtRequest, not to txtContent, which always gets a fixed string
     * resource. The price is later combined with the client name in a formatted string.
     */
    public static OffersActivitiesConfirmDialog newInstance (String content, String price) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_CONTENT, content);
        arguments.putString(KEY_PRICE, price);
        OffersActivitiesConfirmDialog fragment = new OffersActivitiesConfirmDialog();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, which is why it comes before
        // the inflated view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        rootView = inflater.inflate(R.layout.dialog_offers_activities_confirm, container, false);
        // With cancelable set to false, the back key and outside touches do not close the dialog,
        // so ivBack is the only way to dismiss it.
        this.setCancelable(false);
        initView(rootView);
        return rootView;
    }

    /**
     * betterViewAnimator is assigned in initView, so calling this before onCreateView throws a
     * NullPointerException.
     */
    public void setDisplayedChildId(int id){
        betterViewAnimator.setDisplayedChildId(id);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            dismiss();
        } else if (view.getId() == R.id.btnConfirm) {
            if (listener != null) {
                listener.onClickConfirm();
            }
        }
    }

    private void initView(View rootView) {
        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        txtRequest = (ArimoRegularTextView) rootView.findViewById(R.id.txtRequest);

        btnConfirm = (ArimoRegularButton) rootView.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        betterViewAnimator = (BetterViewAnimator) rootView.findViewById(R.id.betterViewAnimator);

        txtContent = (ArimoRegularTextView) rootView.findViewById(R.id.txtContent);
        txtPriceContent = (ArimoRegularTextView) rootView.findViewById(R.id.txtPriceContent);

        // When no client is being visited, the name stays an empty string, and the price text is
        // still formatted with it.
        ClientLocationData clientVisiting = AutoCheckingHelper.getInstance(getActivity()).getClientVisiting();
        String clientName = "";
        if (clientVisiting != null) {
            clientName = clientVisiting.clientName;
        }

        DataForm dataForm = new DataForm(getArguments());
        if (dataForm.containsKey(KEY_CONTENT)){
            txtRequest.setText(dataForm.getString(KEY_CONTENT));
        }

        if (dataForm.containsKey(KEY_PRICE)){
            String price = dataForm.getString(KEY_PRICE);
            // The price and the client name fill the placeholders of the string resource, in that
            // order.
            txtPriceContent.setText(getString(R.string.dialog_offers_activities_txt_price, price, clientName));
        }

        txtContent.setText(getString(R.string.dialog_offers_activities_txt_done));
    }

    public interface Listener {
        public void onClickConfirm();
    }
}
