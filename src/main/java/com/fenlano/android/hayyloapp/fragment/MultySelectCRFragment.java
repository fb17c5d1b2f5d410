/*
 * Shows a dialog listing the client locations in AutoCheckingHelper's current-location map, kept
 * as one shared static instance. newInstance returns that instance when it exists and reloads the
 * static adapter 500 ms later. Tapping a row remembers it, and the action button opens either the
 * quick-update or the add-primary-contact screen for it. Every dismissal, whether by the close
 * icon, a cancel or a finished check-in, stamps the current time for each entered client, saves
 * that list and cancels all notifications. onDestroy clears the static references only when they
 * belong to the instance being destroyed.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.BaseFragmentActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.AutoCheckinAdapter;
import com.fenlano.android.hayyloapp.adapter.viewholder.AutoCheckinRouter;
import com.fenlano.android.hayyloapp.adapter.viewholder.ClientLocationViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.LocationLocal;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LocationDataHelper;
import com.fenlano.android.hayyloapp.util.Navigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MultySelectCRFragment extends DialogFragment implements View.OnClickListener, AutoCheckinRouter, ClientLocationViewHolder.Listener {
    /**
     * Static so newInstance can refresh the visible list; set in initRecycleView and cleared in
     * onDestroy.
     */
    public static AutoCheckinAdapter mAdapter;
    private static MultySelectCRFragment fragment;
    /**
     * True from show until dismiss.
     */
    protected boolean isShowDialog = false;
    /**
     * Layout
     */
    private View rootView;
    private ImageView icClose;
    private RecyclerView mRecycleView;
    private Button btnCancelAll;
    /**
     * Object
     */
    private BaseFragmentActivity.AutoCheckinListener mAutoCheckinListener;
    private ClientLocationData locationData;

    public void setmAutoCheckinListener(BaseFragmentActivity.AutoCheckinListener listener) {
        this.mAutoCheckinListener = listener;
    }

    public static MultySelectCRFragment newInstance(final Context context) {
        if (fragment == null) {
            fragment = new MultySelectCRFragment();
        } else {
            // A reused instance gets its list reloaded after 500 ms, and only if its view and
            // adapter have already been created.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null)
                        mAdapter.addData(new ArrayList(AutoCheckingHelper.getInstance(context).getCurrentLocationMap().values()));
                }
            }, 500);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_multy_select_cr, null);
        initView(rootView);
        initRecycleView(rootView);
        return rootView;
    }

    @Override
    public void dismiss() {
        // The flag is cleared before super.dismiss runs.
        isShowDialog = false;
        super.dismiss();
        //save location has entered
        List<ClientLocationData> data = new ArrayList<>(AutoCheckingHelper.getInstance(getActivity()).getEnteredClientMap().values());
        // Each entered client gets a LocationLocal holding its client id as userId and the current
        // local time formatted "yyyy-MM-dd HH:mm:ss"; the list is saved once after the loop.
        for (ClientLocationData mData : data) {
            String localDate = DateUtils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
            LocationLocal mLocal = new LocationLocal();
            mLocal.setUserId(mData.getClientID());
            mLocal.setDataLocal(localDate);
            LocationDataHelper.getInstance().addLocationLocal(mLocal);
        }
        LocationDataHelper.getInstance().saveLocationLocalList();
        //clear all current notification
        clearAllCurrentNotification();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Routing a cancel (back press or outside tap) through dismiss applies the same saving and
        // notification clearing.
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against clearing the references of a newer instance that replaced this one.
        if (fragment == this) {
            fragment = null;
            mAdapter = null;
        }
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_close:
                dismiss();
                break;
            case R.id.btnCancelAll:
                // The button does nothing until a row has been tapped.
                if (locationData == null)
                    return;
                // Connected clients open "view_quick_update", others "view_add_primary_contact";
                // the dialog itself stays open.
                Navigator.openQuickUpdateActivity(getContext(), locationData.isConnected() ? "view_quick_update" : "view_add_primary_contact", locationData);
                clearAllCurrentNotification();
                break;
        }
    }

    private void initView(View rootView) {
        btnCancelAll = (Button) rootView.findViewById(R.id.btnCancelAll);
        btnCancelAll.setOnClickListener(this);

        icClose = (ImageView) rootView.findViewById(R.id.ic_close);
        icClose.setOnClickListener(this);
    }

    private void initRecycleView(View rootView) {
        mRecycleView = (RecyclerView) rootView.findViewById(R.id.locationRecycleView);
        mRecycleView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(rootView.getContext())
                .drawable(R.drawable.divider_color_gray)
                .size(1)
                .build());
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        mAdapter = new AutoCheckinAdapter(mInflater);
        mAdapter.setmRouter(this);
        mRecycleView.setAdapter(mAdapter);
        // The list is filled from the current-location map when the view is created.
        mAdapter.addData(new ArrayList(AutoCheckingHelper.getInstance(getActivity()).getCurrentLocationMap().values()));
        mAdapter.setListener(this);
    }

    @Override
    public void onDoneCheckin() {
        clearAllCurrentNotification();
        // Assumes setmAutoCheckinListener was called before a check-in can complete.
        mAutoCheckinListener.onSuccessCheckin();
        dismiss();
    }

    private void clearAllCurrentNotification() {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(ns);
        // cancelAll removes every notification this app has posted, not only the check-in ones.
        nMgr.cancelAll();
    }

    @Override
    public void onClickCheckInItem(ClientLocationData data, int position) {
        // Only the most recently tapped row is kept, for use by the action button.
        locationData = data;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The flag is set only after super.show returns.
        isShowDialog = true;
    }

}
