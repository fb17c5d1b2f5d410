/*
 * Lists the shifts of one request, found by reading the user's whole schedule page by page and
 * keeping only the shifts whose request id matches. loadShifts calls itself for each next page and
 * passes along one collector list. When the last page arrives, that list replaces the shifts
 * field, which ShiftAdapter reads directly. After a cancel is confirmed and CANCEL_REQUEST
 * succeeds, the same chain runs again from the first page with a fresh collector.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.OnListItemListener;
import com.fenlano.android.hayyloapp.adapter.viewholder.ShiftViewHolder;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.CancelShiftRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.ScheduleListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.dialog.CancelShiftDialog;
import com.fenlano.android.hayyloapp.util.LoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The shifts of the worker's ongoing request (KEY_DATA_REQUEST_ID, an int): those of his schedule
 * (GET_SCHEDULE, every page) on that request. The status icon of a shift not yet cancelled cancels
 * it (CancelShiftDialog, then CANCEL_REQUEST with the shift).
 */
public class ShiftsFragment extends BaseFragment implements FenlanoView.HasTitle, FenlanoView.HasBack, OnListItemListener {
    /**
     * Read with getInt, so the caller must store the request id as an int; a missing value gives
     * 0.
     */
    public static final String KEY_DATA_REQUEST_ID = "key_data_request_id";
    /**
     * Compared as an int when a row is bound and as its string form "5" when a row's status is
     * clicked.
     */
    private static final int STATUS_CANCELLED = 5;

    /**
     * Shifts match when this id's decimal string equals their request id, for example 12 matches
     * "12".
     */
    private int requestID;
    /**
     * Replaced as a whole only after the last page, so the list never shows a half-finished load.
     */
    private final List<ScheduleListResponse.ShiftData> shifts = new ArrayList<>();
    private RecyclerView rvShifts;
    private View txtEmptyShifts;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_shifts;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    public String getTextTitle() {
        return getString(R.string.shifts_title);
    }

    @Override
    protected void initLayout(View view) {
        requestID = getArguments().getInt(KEY_DATA_REQUEST_ID, 0);
        txtEmptyShifts = view.findViewById(R.id.txtEmptyShifts);
        rvShifts = view.findViewById(R.id.rvShifts);
        rvShifts.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads the shifts field directly, so refilling that list and notifying the
        // adapter is enough to redraw.
        rvShifts.setAdapter(new ShiftAdapter());
        // Starts from the first page, with a null date, and an empty collector.
        loadShifts(null, new ArrayList<ScheduleListResponse.ShiftData>());
    }

    /** One page of the schedule from scheduleDate (null: the first), then the next, keeping this request's shifts. */
    private void loadShifts(String scheduleDate, final List<ScheduleListResponse.ShiftData> found) {
        // Shown again for each page, and hidden only on an error or after the last page, so it
        // stays up across the whole chain.
        showProgressBar(true);
        ScheduleListRequest request = new ScheduleListRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setScheduleDate(scheduleDate);
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.GET_SCHEDULE),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // Once the fragment is detached the answer is dropped, and no further page is
                // requested.
                if (!isAdded()) return;
                // On a server error the matches found so far are dropped and the list on screen
                // stays as it was.
                if (response.hasError()) {
                    showProgressBar(false);
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                    return;
                }
                ScheduleListResponse data = response.getResponse(ScheduleListResponse.class);
                if (data != null && data.getScheduleData() != null) {
                    for (ScheduleListResponse.ScheduleData day : data.getScheduleData()) {
                        for (ScheduleListResponse.ShiftData shift : day.getShiftData()) {
                            // String.valueOf is on the left so that a null request id on a shift
                            // simply fails to match.
                            if (String.valueOf(requestID).equals(shift.getRequestID())) {
                                found.add(shift);
                            }
                        }
                    }
                }
                // The next page starts from the date the server returned, and found carries the
                // matches forward; pages with 2, 0 and 1 matches end with 3 shifts shown.
                if (data != null && data.isLoadMore()) {
                    loadShifts(data.getScheduleDate(), found);
                } else {
                    showProgressBar(false);
                    // Cleared and refilled in place, because the adapter holds no copy of its own.
                    shifts.clear();
                    shifts.addAll(found);
                    rvShifts.getAdapter().notifyDataSetChanged();
                    // The empty text shows only when no page had a matching shift.
                    txtEmptyShifts.setVisibility(shifts.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressBar(false);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
            }
        });
        VolleyHelper.getInstance(mActivity).addToRequestQueue(gsonRequest, "TAG_NAME_GET_SHIFTS");
    }

    @Override
    public void onListItemClick(int position) {
    }

    @Override
    public void onClickItemInList(final int shiftID, String dateTime, String status) {
        // The status comes back as a string, so it is compared with "5"; shifts that are already
        // cancelled open no dialog.
        if (String.valueOf(STATUS_CANCELLED).equals(status)) {
            return;
        }
        // dateTime is the date and the time joined by one space, as stored in the row's tag.
        CancelShiftDialog dialog = CancelShiftDialog.newInstance(dateTime);
        dialog.setListener(new CancelShiftDialog.Listener() {
            @Override
            public void onClickConfirm() {
                cancelShift(shiftID);
            }
        });
        dialog.show(getActivity().getFragmentManager(), "cancel_shift");
    }

    /**
     * Sends the user, request and shift ids, each turned into a decimal string.
     */
    private void cancelShift(int shiftID) {
        showProgressBar(true);
        CancelShiftRequest request = new CancelShiftRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setRequestID(requestID + "");
        request.setShiftID(shiftID + "");
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.CANCEL_REQUEST),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // Hidden before the attached check, so a late answer still clears the progress
                // bar.
                showProgressBar(false);
                if (!isAdded()) return;
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                } else {
                    // The whole list is read again from the first page, so the cancelled shift
                    // comes back from the server and is drawn as cancelled.
                    loadShifts(null, new ArrayList<ScheduleListResponse.ShiftData>());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressBar(false);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
            }
        });
        VolleyHelper.getInstance(mActivity).addToRequestQueue(gsonRequest, "TAG_NAME_CANCEL_SHIFT");
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    /**
     * Builds one row per entry in shifts, and gives each holder this fragment as its click
     * listener.
     */
    private class ShiftAdapter extends RecyclerView.Adapter<ShiftViewHolder> {
        @Override
        public ShiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shift_row, parent, false),
                    ShiftsFragment.this);
        }

        @Override
        public void onBindViewHolder(ShiftViewHolder holder, int position) {
            ScheduleListResponse.ShiftData shift = shifts.get(position);
            // A cancelled shift gets a gray time bar and a hidden, untappable status view; any
            // other shift gets the primary color.
            boolean cancelled = shift.getScheduleStatus() == STATUS_CANCELLED;
            holder.date.setText(shift.getScheduleDate());
            holder.time.setText(shift.getShiftTime());
            holder.statusTime.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                    cancelled ? R.color.divider_gray : R.color.colorPrimary));
            holder.status.setVisibility(cancelled ? View.INVISIBLE : View.VISIBLE);
            // These tags hold what a click on the status view needs: the shift id, the date and
            // time joined by a space, and the status as a string.
            holder.status.setTag(R.integer.shiftID, shift.getShiftID());
            holder.status.setTag(R.integer.shiftDateTime, shift.getScheduleDate() + " " + shift.getShiftTime());
            holder.status.setTag(R.integer.shiftStatus, String.valueOf(shift.getScheduleStatus()));
        }

        @Override
        public int getItemCount() {
            return shifts.size();
        }
    }
}
