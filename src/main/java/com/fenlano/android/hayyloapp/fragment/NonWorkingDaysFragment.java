/*
 * Manages the logged-in user's non-working days and weekly availability. Building the layout
 * creates the loading dialog and views and then sends the list request. Its response refills the
 * flexible adapter with one item per non-working day and rebuilds the availability rows. The add
 * button opens a dialog that defaults to tomorrow from 8:00 to 18:00; confirming it sends a create
 * request, and on success closes the dialog and reloads the whole list. Tapping an item sends a
 * delete request and removes that row on success. All three requests carry the user's id, and
 * their failures go to HandleErrorResponseHelper.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.NonWorkingDayItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.NonWorkingCreateRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.NonWorkingDayDeleteRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.NonWorkingListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NonWorkingDayResponse;
import com.fenlano.android.hayyloapp.dialog.AvailabilityDialog;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.NonWorkingDayDialog;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.Calendar;
import java.util.List;

public class NonWorkingDaysFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Created empty in initAdapter and filled only by successful list responses.
     */
    private FlexibleAdapter<NonWorkingDayItem> mAdapter;
    private AppCompatButton btnAddNonWorkingDay;
    private LoadingDialog loadingDialog;
    /**
     * Kept so that a successful create response can close the dialog; it stays open while that
     * request runs.
     */
    private NonWorkingDayDialog nonWorkingDayDialog;
    /**
     * Switches between the progress bar and the list.
     */
    private BetterViewAnimator betterViewAnimator;
    private LinearLayout llAvailability;

    public static NonWorkingDaysFragment newInstance() {
        NonWorkingDaysFragment fragment = new NonWorkingDaysFragment();
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_non_working_days;
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return null;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    protected void initLayout(View v) {
        super.initLayout(v);
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));

        // Must run before the list call below, because callApiNonWorkingList immediately uses
        // betterViewAnimator, which is set in initView.
        initView(v);

        callApiNonWorkingList();

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // A transparent divider of size 0, so list items have no visible separator.
        return new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.transparent)
                .size(0)
                .build();
    }

    @Override
    public void onCommonDialogClick(String title, String content) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnAddNonWorkingDay:
                Calendar calendar = Calendar.getInstance();
                // Calendar.add rolls over month and year ends; for example, adding one day to 31
                // December gives 1 January of the next year.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                // The %s left after the day number is filled by dateToStringSuffix. The default
                // hours are 8:00 to 18:00.
                nonWorkingDayDialog = NonWorkingDayDialog.newInstance("8:00", "18:00", DateUtils.dateToStringSuffix(calendar.getTime(), "d'%s' MMM yyyy"));
                nonWorkingDayDialog.show(getActivity().getFragmentManager(), "NonWorkingDayDialog");
                nonWorkingDayDialog.setListener(new NonWorkingDayDialog.Listener() {
                    @Override
                    public void onTimeSet(String workingDate, String timeFrom, String timeTo) {
                        // The dialog's chosen date and hours are passed unchanged to the create
                        // request.
                        callApiNonWorkingCreate(workingDate, timeFrom, timeTo);
                    }
                });
                break;
            default:
                break;
        }
    }

    protected FlexibleAdapter initAdapter() {
        mAdapter = new FlexibleAdapter<>(null);
        mAdapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                // Tapping an item deletes that non-working day
                final NonWorkingDayItem item = mAdapter.getItem(position);
                if (item != null) {
                    NonWorkingDayResponse.NonWorkingData data = item.getNonWorkingDataData();
                    // The position is captured now and reused when the delete response arrives to
                    // remove the row.
                    callApiNonWorkingDelete(data.getNonWorkingId(), position);
                }
                return false;
            }
        });
        return mAdapter;
    }

    public void callApiNonWorkingList() {
        // The progress bar stays up until either listener switches back to the list.
        betterViewAnimator.setDisplayedChildId(R.id.progressBar);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.NON_WORKING_LIST),
                ResponseContainer.class, null,
                prepareNonWorkingListRequest(), new Response.Listener<ResponseContainer>() {

            @Override
            public void onResponse(ResponseContainer response) {
                betterViewAnimator.setDisplayedChildId(R.id.rvNonWorkingDay);
                try {
                    if (!response.hasError()) {
                        NonWorkingDayResponse nonWorkingDayResponse = response.getResponse(NonWorkingDayResponse.class);

                        // The old items are cleared only after a successful response, so a reload
                        // replaces the items rather than appending to them, and a failed reload
                        // keeps the old ones.
                        mAdapter.clear();
                        for (NonWorkingDayResponse.NonWorkingData data : nonWorkingDayResponse.getNonWorkingList()) {
                            NonWorkingDayItem item = new NonWorkingDayItem(data);
                            mAdapter.addItem(item);
                        }
                        // The availability rows are rebuilt from the same response as the list.
                        showAvailability(nonWorkingDayResponse.getAvailabilityList());
                    } else {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                betterViewAnimator.setDisplayedChildId(R.id.rvNonWorkingDay);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
            }
        });
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_CALL_API_NON_WORKING_LIST");
    }

    private NonWorkingListRequest prepareNonWorkingListRequest() {
        NonWorkingListRequest nonWorkingListRequest = new NonWorkingListRequest();
        nonWorkingListRequest.setUserID(LoginHelper.getInstance().userId() + "");
        return nonWorkingListRequest;
    }

    public void callApiNonWorkingCreate(final String workingDate, final String timeFrom, final String timeTo) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.NON_WORKING_CREATE),
                ResponseContainer.class, null,
                prepareNonWorkingCreateRequest(workingDate, timeFrom, timeTo), new Response.Listener<ResponseContainer>() {

            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                try {
                    if (!response.hasError()) {
                        // Null only if the create call did not come from the add dialog.
                        if (nonWorkingDayDialog != null) {
                            nonWorkingDayDialog.dismiss();
                        }
                        // A full reload, not a local insert, so the new item appears with the data
                        // and order the server returns.
                        callApiNonWorkingList();
                    } else {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
            }
        });
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_CALL_API_NON_WORKING_CREATE");
    }

    private NonWorkingCreateRequest prepareNonWorkingCreateRequest(String workingDate, String timeFrom, String timeTo) {
        NonWorkingCreateRequest nonWorkingListRequest = new NonWorkingCreateRequest();
        nonWorkingListRequest.setUserID(LoginHelper.getInstance().userId() + "");
        nonWorkingListRequest.setNonWorkingDate(workingDate);
        nonWorkingListRequest.setFromTime(timeFrom);
        nonWorkingListRequest.setToTime(timeTo);
        return nonWorkingListRequest;
    }

    public void callApiNonWorkingDelete(String nonWorkingId, final int position) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(mActivity, HttpSharedPreference.BaseAPIKind.NON_WORKING_DELETE),
                ResponseContainer.class, null,
                prepareNonWorkingDayDeleteRequest(nonWorkingId), new Response.Listener<ResponseContainer>() {

            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                try {
                    if (!response.hasError()) {
                        // Removes the item at the position that was tapped; the list is not
                        // reloaded.
                        mAdapter.removeItem(position);
                    } else {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(mActivity, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(mActivity, error);
            }
        });
        VolleyHelper.getInstance(mActivity).addToRequestQueue(request, "TAG_NAME_CALL_API_NON_WORKING_DELETE");
    }

    private NonWorkingDayDeleteRequest prepareNonWorkingDayDeleteRequest(String nonWorkingId) {
        NonWorkingDayDeleteRequest deleteRequest = new NonWorkingDayDeleteRequest();
        // Deletion sends the user id together with the item's id.
        deleteRequest.setUserID(LoginHelper.getInstance().userId() + "");
        deleteRequest.setNonWorkingId(nonWorkingId);
        return deleteRequest;
    }

    private void initView(View v) {
        betterViewAnimator = (BetterViewAnimator) v.findViewById(R.id.betterViewAnimator);
        btnAddNonWorkingDay = (AppCompatButton) v.findViewById(R.id.btnAddNonWorkingDay);
        btnAddNonWorkingDay.setOnClickListener(this);
        llAvailability = (LinearLayout) v.findViewById(R.id.llAvailability);
    }

    /**
     * The worker's weekly availability, a row a weekday. Tapping a row edits that day in
     * AvailabilityDialog, which saves it (AVAILABILITY_UPDATE); the row then shows the saved hours.
     */
    private void showAvailability(List<NonWorkingDayResponse.AvailabilityData> availabilityList) {
        // Clears the old rows first, so repeated reloads do not stack duplicate rows.
        llAvailability.removeAllViews();
        for (final NonWorkingDayResponse.AvailabilityData data : availabilityList) {
            // Inflated with attachToRoot false and added at the end of the loop, so the row gets
            // llAvailability's layout params without being attached twice.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.adapter_availability_row, llAvailability, false);
            ((TextView) row.findViewById(R.id.txtNameDay)).setText(data.getNameDay());
            // Final so that this row's own click listener can rewrite its text after the dialog
            // returns.
            final TextView txtTime = (TextView) row.findViewById(R.id.txtTime);
            txtTime.setText(availabilityTime(data));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvailabilityDialog.newInstance(data.getNameDay(), data.getAvaiFrom(), data.getAvaiTo(), data.getAvaiDayKey(),
                            new AvailabilityDialog.Listener() {
                                @Override
                                public void onTimeSet(String fromTime, String toTime) {
                                    // Updates the shared data object in place, so opening the row
                                    // again starts the dialog from the new hours.
                                    data.setAvaiFrom(fromTime);
                                    data.setAvaiTo(toTime);
                                    txtTime.setText(availabilityTime(data));
                                }
                            }).show(getActivity().getFragmentManager(), "AvailabilityDialog");
                }
            });
            llAvailability.addView(row);
        }
    }

    /** "8:00 am - 4:00 pm", or "Not available" for a day without hours. */
    private String availabilityTime(NonWorkingDayResponse.AvailabilityData data) {
        // A null or empty start or end makes the whole day show as not available.
        if (TextUtils.isEmpty(data.getAvaiFrom()) || TextUtils.isEmpty(data.getAvaiTo())) {
            return getString(R.string.non_working_txt_not_available);
        }
        // Both times are parsed as 24-hour "HH:mm" and shown as "h:mm a" in lower case; for
        // example, "16:00" becomes "4:00 pm" in an English locale.
        return getString(R.string.non_working_txt_time,
                DateUtils.getUtilsDateFormat(data.getAvaiFrom(), "HH:mm", "h:mm a").toLowerCase(),
                DateUtils.getUtilsDateFormat(data.getAvaiTo(), "HH:mm", "h:mm a").toLowerCase());
    }

    protected int getRecyclerViewId() {
        // The same id that callApiNonWorkingList shows in betterViewAnimator once a response or
        // error arrives.
        return R.id.rvNonWorkingDay;
    }
}
