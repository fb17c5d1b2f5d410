/*
 * Shows the client's name and address with three buttons: check in, open the manual check-in
 * screen, or close the activity. A check-in sends the client's stored coordinates and id through
 * Utility.requestCheckinApi while a loading dialog is up. On success, the optional listener is
 * told first. Then OnArrivalFragment replaces this fragment and is asked to load the client's user
 * info.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.BaseFragmentActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AbsSubActivity;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.listener.AutocheckinApiListener;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

/**
 * The arrival screen at a client: the worker checks in there (CHECK_IN), or at once when his
 * automatic check-in setting is on. After the check-in the client's arrival note follows
 * (OnArrivalFragment). Elsewhere than at the client's home, the worker checks in on the map
 * (ManualActivity).
 */
public class OnArrivalConfirmFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_CLIENT = "client_data_extra";
    private static final String KEY_WORKER_TYPE = "data_worker_type";
    private BaseFragmentActivity.AutoCheckinListener mAutoCheckinListener;
    private ClientLocationData client;
    private LoadingDialog loadingDialog;

    /**
     * The client is stored as a parcelable argument; initLayout reads it back and uses its fields
     * directly, so it is required.
     */
    public static OnArrivalConfirmFragment newInstances(int workerType, ClientLocationData client) {
        Bundle args = new Bundle();
        args.putInt(KEY_WORKER_TYPE, workerType);
        args.putParcelable(KEY_CLIENT, client);
        OnArrivalConfirmFragment fragment = new OnArrivalConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained onto newInstances.
     */
    public OnArrivalConfirmFragment setmAutoCheckinListener(BaseFragmentActivity.AutoCheckinListener listener) {
        this.mAutoCheckinListener = listener;
        return this;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_on_arrival_confirm;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    protected void initLayout(View view) {
        client = getArguments().getParcelable(KEY_CLIENT);
        ((TextView) view.findViewById(R.id.txtClientName)).setText(getString(R.string.on_arrival_confirm_title, client.clientName));
        ((TextView) view.findViewById(R.id.txtClientAddress)).setText(client.clientAddress);
        view.findViewById(R.id.btnCheckIn).setOnClickListener(this);
        view.findViewById(R.id.btnNotNow).setOnClickListener(this);
        view.findViewById(R.id.btnManual).setOnClickListener(this);
        // The dialog is created before the automatic check-in below, which shows it at once.
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
        if (LoginHelper.isCheckin()) {
            checkIn();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCheckIn) {
            checkIn();
        } else if (v.getId() == R.id.btnManual) {
            Navigator.openManualActivity(getActivity());
        } else if (v.getId() == R.id.btnNotNow) {
            getActivity().finish();
        }
    }

    /** Checks in at the client's home, where the geofence the worker entered is. */
    private void checkIn() {
        loadingDialog.show();
        // Coordinates are passed longitude first, then latitude, both as strings, followed by the
        // client's id.
        Utility.requestCheckinApi(getActivity(), String.valueOf(client.longitude), String.valueOf(client.latitude),
                client.clientID, false, new AutocheckinApiListener() {
                    @Override
                    public void onSuccess(ResponseContainer responseContainer) {
                        loadingDialog.dismiss();
                        // The listener is told before the isAdded check, so it hears of the
                        // check-in even when this fragment has already left its activity.
                        if (mAutoCheckinListener != null) {
                            mAutoCheckinListener.onSuccessCheckin();
                        }
                        // The answer can come after the fragment was removed. getActivity would
                        // then be null, so nothing more is done on screen.
                        if (!isAdded()) {
                            return;
                        }
                        OnArrivalFragment arrival = OnArrivalFragment.newInstance(client.clientID, client.clientName);
                        ((AbsSubActivity) getActivity()).startFragment(arrival, null, false, false);
                        // Runs the pending transaction at once, so the new fragment is attached
                        // before getUserInfoApi is called on it.
                        arrival.getFragmentManager().executePendingTransactions();
                        arrival.getUserInfoApi(client.clientID);
                    }

                    @Override
                    public void onFail() {
                        // On failure only the dialog closes and this screen stays, so the worker
                        // can tap check-in again.
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }
}
