/*
 * Shows the locations the auto check-in helper currently holds as a list and lets the user pick
 * one. The cancel-all button then asks the server for the user's client list and opens the quick
 * update screen for the picked client. The picked row arrives through onClickCheckInItem and is
 * kept in locationData; cancel-all does nothing until a row has been picked. Opening a client and
 * leaving with back both record a LocationLocal with the current UTC time in LocationDataHelper
 * and save the list.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.AutoCheckinAdapter;
import com.fenlano.android.hayyloapp.adapter.viewholder.AutoCheckinRouter;
import com.fenlano.android.hayyloapp.adapter.viewholder.ClientLocationViewHolder;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ListClientLocationRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.LocationLocal;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.AutoCheckingHelper;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LocationDataHelper;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MultySelectFragment extends BaseFragment implements View.OnClickListener, AutoCheckinRouter, ClientLocationViewHolder.Listener {

    private RecyclerView mRecycleView;

    /**
     * Public and static, so it outlives this instance; initRecycleView replaces it each time the
     * layout is built, and onDestroyView clears it.
     */
    public static AutoCheckinAdapter mAdapter;

    private Button btnCancelAll;
    private ImageView icClose;
    private LoadingDialog loadingDialog;
    /**
     * Last row tapped, set only by onClickCheckInItem; stays null until a row is tapped.
     */
    private ClientLocationData locationData;

    public MultySelectFragment() {
        // Required empty public constructor
    }


    public static MultySelectFragment newInstance() {
        MultySelectFragment fragment = new MultySelectFragment();
        return fragment;
    }

    @Override
    protected void initLayout(View v) {
        initView(v);
        initRecycleView(v);
    }

    private void initView(View v) {
        btnCancelAll = (Button)v.findViewById(R.id.btnCancelAll);
        btnCancelAll.setOnClickListener(this);
        icClose = (ImageView) v.findViewById(R.id.ic_close);
        icClose.setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
    }

    private void initRecycleView(View v) {
        mRecycleView = (RecyclerView) v.findViewById(R.id.locationRecycleView);
        mRecycleView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(llm);

        RecyclerView.ItemDecoration dividerOne = new HorizontalDividerItemDecoration.Builder(v.getContext())
                .drawable(R.drawable.divider_color_gray)
                .size(1)
                .build();

        mRecycleView.addItemDecoration(dividerOne);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        mAdapter = new AutoCheckinAdapter(layoutInflater);
        mAdapter.setmRouter(this);
        mRecycleView.setAdapter(mAdapter);

        // The map's values are copied into a new list, so later changes to the helper's map do not
        // change what the adapter received here.
        mAdapter.addData(new ArrayList<>(AutoCheckingHelper.getInstance(getActivity()).getCurrentLocationMap().values()));
        mAdapter.setListener(this);
    }

    @Override
    public void onDestroyView() {
        // Cleared only if the static field still holds this fragment's own adapter, so a newer
        // instance that has already replaced it is not wiped by an older one being torn down.
        if (mRecycleView != null && mAdapter == mRecycleView.getAdapter()) {
            mAdapter = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_multy_select_cr;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    public void onCommonDialogClick(String title, String content) {

    }

    @Override
    public void onClickCheckInItem(ClientLocationData locationData, int position) {
        // Only stored here; no request is made until cancel-all is pressed.
        this.locationData = locationData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancelAll:
                // Without a picked row there is no clientID to match in the response, so the
                // button is ignored.
                if (locationData == null)
                    return;
                // The request is asynchronous, so the notifications on the next line are cancelled
                // at once, before any response arrives.
                updateClientLocationList();
                clearAllCurrentNotification();
                break;
            case R.id.ic_close:
                getActivity().onBackPressed();
                break;
        }
    }

    public void updateClientLocationList() {
        // Both the success and error listeners dismiss this dialog.
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST, HttpSharedPreference.getAppFrontAPI(mContext, HttpSharedPreference.BaseAPIKind.CLIENT_LIST), ResponseContainer.class, null,
                prepareGetClientLocation(), new Response.Listener<ResponseContainer>() {

            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                try {
                    // A response flagged as an error only closes the dialog; nothing is shown to
                    // the user.
                    if (!response.hasError()) {
                        ClientLocationResponse clientLocationResponse = response.getResponse(ClientLocationResponse.class);
                        // Linear search by clientID; the first match opens its screen and returns,
                        // so later duplicates and the rest of the list are skipped, and no match
                        // does nothing.
                        for (ClientLocationData data : clientLocationResponse.getClientData()) {
                            if (locationData.clientID.equals(data.clientID)) {
                                // A connected client opens "view_quick_update"; any other opens
                                // "view_add_primary_contact".
                                Navigator.openQuickUpdateActivity(getContext(),
                                        data.isConnected() ? "view_quick_update" : "view_add_primary_contact",
                                        data);
                                // Marks the opened client with the current UTC time and saves the
                                // list straight away.
                                String dataLocal = DateUtils.getCurrentUTCTime();
                                LocationLocal local = new LocationLocal();
                                local.setUserId(locationData.clientID);
                                local.setDataLocal(dataLocal);
                                LocationDataHelper.getInstance().addLocationLocal(local);
                                LocationDataHelper.getInstance().saveLocationLocalList();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing or navigating is only printed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        });
        VolleyHelper.getInstance(mContext).addToRequestQueue(request, "TAG_NAME_GET_LOCATION_LIST");
    }

    private ListClientLocationRequest prepareGetClientLocation() {
        ListClientLocationRequest listClientLocationRequest = new ListClientLocationRequest();
        // Appending "" turns the numeric user id into the string the request carries.
        listClientLocationRequest.setUserID(LoginHelper.getInstance().userId() + "");
        return listClientLocationRequest;
    }

    @Override
    public void onDoneCheckin() {

    }

    private void clearAllCurrentNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not just those for the picked
        // client.
        notificationManager.cancelAll();
    }

    @Override
    public boolean onBackPressed() {
        // Each client in the entered map gets its own LocationLocal. The time is read again on
        // each pass, so entries can differ slightly.
        List<ClientLocationData> clientLocationDatas = new ArrayList<>(AutoCheckingHelper.getInstance(getActivity()).getEnteredClientMap().values());
        for (ClientLocationData data : clientLocationDatas) {
            String date = DateUtils.getCurrentUTCTime();
            LocationLocal local = new LocationLocal();
            local.setUserId(data.getClientID());
            local.setDataLocal(date);
            LocationDataHelper.getInstance().addLocationLocal(local);
        }
        // Saved once after the loop rather than per entry.
        LocationDataHelper.getInstance().saveLocationLocalList();
        Navigator.openMainActivity(getContext());
        getActivity().finish();
        return true;
    }
}
