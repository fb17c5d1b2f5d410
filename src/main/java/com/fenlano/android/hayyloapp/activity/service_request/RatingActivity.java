/*
 * Rates the worker of one service request in two calls. initLayout sets up the star bar and the
 * three badges, then getAPIServiceRequestDetail fetches the request, stores its assigned worker's
 * id in workerUserID and shows the worker's name. onClick submits only when at least one star is
 * chosen and that id has arrived. getAPIRating then sends the rounded score and the selected
 * badges, and the screen closes on success. The badges list is shared by the adapter built in
 * initLayout and the request built in getAPIRating.
 */
package com.fenlano.android.hayyloapp.activity.service_request;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.RatingItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.RatingRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.ServiceRequestDataRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RatingData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RequestDetailData;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.JsonUtil;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.CustomRatingBar;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rates the worker of a service request ("arg_serice_request_id"): stars and badges, posted as a
 * RatingRequest (RATING) for the request's assigned worker; it closes once the rating is taken.
 */
public class RatingActivity extends BaseActivity implements View.OnClickListener {
    /** The stars get ids, so that each can be chosen by name. */
    private static final int[] STAR_IDS = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};

    /**
     * Its score is read at submit and must be at least 1 before anything is sent.
     */
    private CustomRatingBar ratingBar;
    private TextView txtWorker;
    private LoadingDialog loadingDialog;
    /**
     * The same RatingData objects back the list items and are checked with isSelected at submit,
     * so a badge counts only if its own object is marked selected.
     */
    private final List<RatingData> badges = new ArrayList<>();
    /**
     * Null until the detail response sets it; while it is null or empty, submit does nothing.
     */
    private String workerUserID;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_rating;
    }

    @Override
    public void initLayout() {
        findViewById(R.id.lnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        txtWorker = (TextView) findViewById(R.id.txtWorker);
        ratingBar = (CustomRatingBar) findViewById(R.id.ratingBar);
        // The loop stops at the shorter of the bar's children and the five ids, so a bar with
        // fewer children takes only that many ids and any child past the fifth gets none.
        for (int i = 0; i < ratingBar.getChildCount() && i < STAR_IDS.length; i++) {
            ratingBar.getChildAt(i).setId(STAR_IDS[i]);
        }
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));

        // Each badge holds a number, an icon and a label; getAPIRating sends getBadgeType of each
        // selected one.
        badges.add(new RatingData(1, R.drawable.hand_shake, getString(R.string.rating_badge_friendly)));
        badges.add(new RatingData(2, R.drawable.circle_yellow, getString(R.string.rating_badge_on_time)));
        badges.add(new RatingData(3, R.drawable.circle_green, getString(R.string.rating_badge_helpful)));
        List<RatingItem> items = new ArrayList<>();
        for (RatingData badge : badges) {
            items.add(new RatingItem(badge));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A horizontal layout, so the three badges sit in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new FlexibleAdapter<>(items));

        // The request id comes from this screen's extras under "arg_serice_request_id" and is
        // needed to find the worker.
        getAPIServiceRequestDetail(new DataForm(this).getString("arg_serice_request_id"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnBack) {
            onBackPressed();
        } else if (v.getId() == R.id.btnSubmit) {
            // Under one star, a toast asks for a rating and nothing is sent.
            if (ratingBar.getScore() < 1) {
                Toast.makeText(this, R.string.rating_toast_choose, Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(workerUserID)) {
                getAPIRating();
            }
        }
    }

    /** Whom the user rates: the request's assigned worker. */
    private void getAPIServiceRequestDetail(String serviceRequestID) {
        // Offline at start: the toast shows and workerUserID stays null, so submit stays inert,
        // since nothing here calls this method again.
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(this, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        ServiceRequestDataRequest request = new ServiceRequestDataRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setServiceRequestID(serviceRequestID);
        // No loading dialog for this call, so the screen stays usable while the worker is being
        // looked up.
        VolleyHelper.getInstance(this).addToRequestQueue(new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.SERVICE_REQUEST_DETAIL),
                ResponseContainer.class, null, request,
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        if (response.hasError()) {
                            HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(RatingActivity.this, response);
                            return;
                        }
                        RequestDetailData data = response.getResponse(RequestDetailData.class);
                        // A response without detail data leaves workerUserID null and the worker
                        // text unchanged.
                        if (data != null) {
                            workerUserID = data.getAssignedUserID();
                            // The string resource's placeholder takes the assigned worker's name.
                            txtWorker.setText(getString(R.string.rating_txt_worker, data.getAssignedUserName()));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(RatingActivity.this, error);
            }
        }), "TAG_NAME_SERVICE_DETAIL");
    }

    private void getAPIRating() {
        if (!Utility.isNetworkConnected()) {
            Toast.makeText(this, R.string.toast_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only selected badges go into the list; with none selected, it is sent empty.
        List<RatingRequest.Badge> chosen = new ArrayList<>();
        for (RatingData badge : badges) {
            if (badge.isSelected()) {
                chosen.add(new RatingRequest.Badge(badge.getBadgeType()));
            }
        }
        RatingRequest request = new RatingRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setWorkerUserID(workerUserID);
        // The score is rounded to a whole number and sent as text; a score of 3.5 would go out as
        // "4".
        request.setRate(String.valueOf(Math.round(ratingBar.getScore())));
        // The chosen badges are turned into JSON by JsonUtil.toJsonList before being set on the
        // request.
        request.setBadgeList(JsonUtil.toJsonList(chosen));
        loadingDialog.show();
        VolleyHelper.getInstance(this).addToRequestQueue(new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(this, HttpSharedPreference.BaseAPIKind.RATING),
                ResponseContainer.class, null, request,
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        loadingDialog.dismiss();
                        if (response.hasError()) {
                            HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(RatingActivity.this, response);
                        } else {
                            // Once the rating is taken, the screen closes and the user returns to
                            // whatever opened it.
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed in both listeners, so a failed post leaves the form ready for another
                // try.
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(RatingActivity.this, error);
            }
        }), "TAG_NAME_RATING");
    }

    @Override
    public void onCommonDialogClick(String tag, String which) {
    }
}
