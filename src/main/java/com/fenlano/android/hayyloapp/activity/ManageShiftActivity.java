/*
 * Shows the shifts of one request. It walks the schedule page by page and keeps only the shifts
 * whose request ID matches the intent's key_request_id. loadShifts calls itself: each page's
 * matches are added to the same found list, and the next call passes the schedule date that page
 * returned, until a page says there is no more. Only then is the shown list replaced in one step,
 * so a half-loaded result is never shown. The loading dialog stays up across pages and is
 * dismissed on the last page or on any error. A row opens the time entry, and the right answer
 * from it reloads from the first page.
 */
package com.fenlano.android.hayyloapp.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ScheduleListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ManagesShiftResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.Constants;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The shifts of the worker's ongoing request (key_request_id): those of his schedule (GET_SCHEDULE,
 * every page) on it, each with the time he logged. A shift opens its time entry (AddEditTimeActivity
 * with key_shift_data), whose answer (key_view_id "view_shift") reloads the list.
 */
public class ManageShiftActivity extends BaseActivity {
    /**
     * Backs the adapter directly. It is final so the adapter and the reload share one instance,
     * and its contents are replaced only when the last page arrives.
     */
    private final List<ManagesShiftResponse.ShiftData> shifts = new ArrayList<>();
    private DataForm dataForm;
    private RecyclerView rvShifts;
    private LoadingDialog loadingDialog;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_manage_shift;
    }

    @Override
    public void initLayout() {
        // Wraps the launch intent. key_service and key_client_name feed the title and row clicks,
        // and key_request_id filters the shifts.
        dataForm = new DataForm(getIntent());
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.txtNoteActionBar)).setText(String.format("%s - %s",
                dataForm.getString("key_service"), dataForm.getString("key_client_name")));
        rvShifts = findViewById(R.id.rvShifts);
        rvShifts.setLayoutManager(new LinearLayoutManager(this));
        rvShifts.setAdapter(new ShiftAdapter());
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));
        // Starts with no schedule date and a fresh, empty accumulator. Later pages are asked for
        // with the date each page returns.
        loadShifts(null, new ArrayList<ManagesShiftResponse.ShiftData>());
    }

    /**
     * Needs loadingDialog to exist already. found is carried from call to call and collects
     * matches across pages, and each call shows the dialog again.
     */
    private void loadShifts(String scheduleDate, final List<ManagesShiftResponse.ShiftData> found) {
        loadingDialog.show();
        ScheduleListRequest request = new ScheduleListRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setScheduleDate(scheduleDate);
        GsonRequest<ResponseContainer> gsonRequest = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.GET_SCHEDULE),
                ResponseContainer.class, null, request, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                // An API error part way through drops the shifts found so far, and the list on
                // screen stays as it was.
                if (response.hasError()) {
                    loadingDialog.dismiss();
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(ManageShiftActivity.this, response);
                    return;
                }
                ManagesShiftResponse data = response.getResponse(ManagesShiftResponse.class);
                for (ManagesShiftResponse.ShiftData shift : data.getShifts()) {
                    // TextUtils.equals accepts nulls. If the intent has no key_request_id, only
                    // shifts whose request ID is also null match.
                    if (TextUtils.equals(dataForm.getString("key_request_id"), shift.getRequestID())) {
                        found.add(shift);
                    }
                }
                // For example, three pages with 2, 0 and 1 matching shifts make three requests.
                // found grows to 2, 2, then 3, and the 3 shifts appear only after the third page
                // reports no more.
                if (data.isLoadMore()) {
                    loadShifts(data.getScheduleDate(), found);
                } else {
                    loadingDialog.dismiss();
                    // Clearing before addAll makes a reload replace the old rows instead of adding
                    // to them.
                    shifts.clear();
                    shifts.addAll(found);
                    rvShifts.getAdapter().notifyDataSetChanged();
                    // The empty text is shown or hidden after every full load, so it follows the
                    // list through reloads.
                    findViewById(R.id.txtEmptyShifts).setVisibility(shifts.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(ManageShiftActivity.this, error);
            }
        });
        // Queued under its own tag so its requests can be picked out in the shared queue.
        VolleyHelper.getInstance(this).addToRequestQueue(gsonRequest, "TAG_NAME_MANAGE_SHIFT");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with KEY_REQUEST_CODE, data present and key_view_id "view_shift" reloads.
        // A fresh accumulator and a null date restart from the first page.
        if (requestCode == Constants.KEY_REQUEST_CODE && data != null
                && "view_shift".equals(data.getStringExtra("key_view_id"))) {
            loadShifts(null, new ArrayList<ManagesShiftResponse.ShiftData>());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left on a destroyed activity's window when a request
        // is still running.
        loadingDialog.dismiss();
    }

    @Override
    public void onCommonDialogClick(String dialogTag, String action) {
    }

    /**
     * Reads the outer shifts list for both its count and its rows, so it reflects that list's
     * changes after notifyDataSetChanged.
     */
    private class ShiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around the
            // inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_manage_shift_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ManagesShiftResponse.ShiftData shift = shifts.get(position);
            ((TextView) holder.itemView.findViewById(R.id.shift_date)).setText(shift.getScheduleDate());
            ((TextView) holder.itemView.findViewById(R.id.shift_time)).setText(shift.getShiftTime());
            ((TextView) holder.itemView.findViewById(R.id.txtSpentTime)).setText(TextUtils.isEmpty(shift.getTimeSpent())
                    ? getString(R.string.manage_shift_no_time) : getString(R.string.manage_shift_time, shift.getTimeSpent()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped shift and the three intent strings on; the time screen's
                    // answer comes back through onActivityResult.
                    Navigator.openAddEditTimeShift(ManageShiftActivity.this, shift, dataForm.getString("key_service"),
                            dataForm.getString("key_client_name"), dataForm.getString("key_request_id"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return shifts.size();
        }
    }
}
