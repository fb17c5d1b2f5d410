/*
 * Shows a list of schedule conflicts and, when the user confirms, posts an apply request carrying
 * the request id, the suggested start and end times, the optional shift id and the logged-in
 * user's id. newInstance packs every input into the fragment arguments. initLayout builds the list
 * and then wires the buttons. The dataForm and loadingDialog fields created there are read later
 * by onClick, getAPI and prepareApplyRequest. A successful reply tells the listener to refresh and
 * closes this dialog. A failed one hides the spinner and passes the error to the shared error
 * helper while the dialog stays open.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.RequestDetailConfirmAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ApplyRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RequestDetailResponse;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class RequestDetailConfirmDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {
    private Listener listener;
    private View rootView;
    private RecyclerView recyclerView;
    private RequestDetailConfirmAdapter requestDetailConfirmAdapter;
    private LinearLayout requestDetailConfirmTitleLayout;
    private ImageView ivBack;
    private Button btnConfirm;
    private DataForm dataForm;
    private LoadingDialog loadingDialog;

    public interface Listener {
        void onClickRefresh();
    }

    public static RequestDetailConfirmDialog newInstance(List<RequestDetailResponse.Conflict> listOb, String startTime, String endTime, String requestId, String shiftId) {
        Bundle args = new Bundle();
        // The list is cast to ArrayList so it can be stored in the Bundle, so callers must pass an
        // ArrayList or this line throws ClassCastException.
        args.putParcelableArrayList("key_conflict_list_obj", (ArrayList<RequestDetailResponse.Conflict>) listOb);
        args.putString("key_start_time_obj", startTime);
        args.putString("key_end_time_obj", endTime);
        args.putString("key_request_id", requestId);
        args.putString("key_shift_id", shiftId);
        RequestDetailConfirmDialog fragment = new RequestDetailConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(android.app.DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_request_detail_worker_confirm;
    }

    @Override
    public void initLayout(View parentView) {
        rootView = parentView;
        // initRecycleView must run first because it creates dataForm, which onClick and
        // prepareApplyRequest read. initView then creates loadingDialog, which getAPI needs before
        // any click can reach it.
        initRecycleView(getLayoutInflater());
        initView(parentView);
    }

    private void initRecycleView(LayoutInflater inflater) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The header row takes its layout params from the RecyclerView without being attached to
        // it (false), and the adapter places it in the list itself.
        requestDetailConfirmTitleLayout = (LinearLayout) inflater.inflate(R.layout.adapter_request_detail_confirm_title_row, recyclerView, false);
        LayoutInflater photosAlbumInflaterLayoutInflater = getActivity().getLayoutInflater();
        requestDetailConfirmAdapter = new RequestDetailConfirmAdapter(photosAlbumInflaterLayoutInflater);
        requestDetailConfirmAdapter.setRequestDetailConfirmTitleLayout(requestDetailConfirmTitleLayout);
        recyclerView.setAdapter(requestDetailConfirmAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(rootView.getContext())
                .drawable(R.drawable.divider_color_gray)
                .size(getResources().getDimensionPixelOffset(R.dimen.view_line_gray_size))
                .build());

        // Wraps the arguments set in newInstance and is kept as a field so that later clicks can
        // read the request id, times and shift id.
        dataForm = new DataForm(getArguments());

        if (dataForm.containsKey("key_conflict_list_obj")) {
            ArrayList<RequestDetailResponse.Conflict> conflictArrayList = dataForm.getParcelableArrayList("key_conflict_list_obj");
            // With a null or absent list the adapter keeps whatever default it has and only the
            // header layout is configured.
            if (conflictArrayList != null) {
                requestDetailConfirmAdapter.setConflictsList(conflictArrayList);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            dismiss();
        } else if (v.getId() == R.id.btnConfirm) {
            // All three keys are required and the shift id is not. If any of the three is missing,
            // the confirm tap silently does nothing.
            if (dataForm.containsKey("key_request_id")
                    && dataForm.containsKey("key_start_time_obj")
                    && dataForm.containsKey("key_end_time_obj")) {
                getAPI(dataForm.getString("key_request_id"),
                        dataForm.getString("key_start_time_obj"),
                        dataForm.getString("key_end_time_obj"));
            }
        }
    }

    private void getAPI(String requestId, String startDate, String endDate) {
        // The spinner is shown before the request is queued, and both the success and error
        // callbacks hide it again.
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.APPLY_REQUEST),
                ResponseContainer.class,
                null,
                prepareApplyRequest(requestId, startDate, endDate),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            loadingDialog.hide();
                            // A reply that arrives but carries an error code goes to the shared
                            // helper, and the dialog stays open so the user can retry.
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                // Without a listener a successful reply only hides the spinner and
                                // leaves this dialog open. With one, the parent refreshes first
                                // and then both dialogs are dismissed.
                                if (listener != null) {
                                    listener.onClickRefresh();
                                    loadingDialog.dismiss();
                                    dismiss();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the handling, for example from a detached fragment,
                            // is only printed and never rethrown into Volley.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.hide();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                }
        );
        VolleyHelper.getInstance(getContext()).addToRequestQueue(gsonRequest, "TAG_NAME_GET_REQUESTS_DETAIL");

    }

    private ApplyRequest prepareApplyRequest(String requestId, String startDate, String endDate) {
        ApplyRequest request = new ApplyRequest();
        // Concatenating with "" turns the value into its string form, so a null requestId would be
        // sent as the text "null".
        request.setRequestID(requestId + "");
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setSuggestStartTime(startDate);
        request.setSuggestEndTime(endDate);
        // When no shift id was passed, the field is left at whatever ApplyRequest holds by
        // default.
        if (dataForm.containsKey("key_shift_id")) {
            request.setShiftID(dataForm.getString("key_shift_id"));
        }
        return request;
    }

    private void initView(View rootView) {
        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        // The view is cast to ArimoRegularButton although the field is a plain Button, so the
        // layout must declare that exact class.
        btnConfirm = (ArimoRegularButton) rootView.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        // One loading dialog is built per view creation and reused for every confirm attempt.
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));
    }
}
