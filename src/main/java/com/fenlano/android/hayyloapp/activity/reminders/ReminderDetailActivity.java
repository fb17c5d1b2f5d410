/*
 * Shows one reminder loaded from the server and lets the user mark it complete. Each onResume
 * reads the reminder id from the launch extras and posts a detail request, while a
 * BetterViewAnimator switches between the progress bar, the error view and the content container.
 * A successful reply is kept in the response field, fills the title, media pager, next-or-date row
 * and instructions, and is read later by the Mark as Complete button. That button either posts
 * every pending detail at once with status 3, or opens the selection screen with the whole reply.
 */
package com.fenlano.android.hayyloapp.activity.reminders;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.MarkAsCompleteRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.ReminderDetailRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ReminderDetailResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.DoneDialogFragment;
import com.fenlano.android.hayyloapp.fragment.ReminderPagerFragment;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.JsonUtil;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircleIndicator;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ReminderDetailActivity extends BaseActivity implements View.OnClickListener, TabletMenuFragment.OnMenuItemClickListener {

    private LinearLayout lnBack, lnNext;
    private ImageView ivUserCompanyLogo;
    private ArimoRegularEditText edtNext, edtInstruction;
    private DataForm dataForm;
    private CircleIndicator indicatorDefault;
    private ViewPager viewpagerDefault;
    private ReminderPagerAdapter defaultPagerAdapter;
    private ArimoRegularButton btnTryAgain, btnMarkAsComplete;
    private BetterViewAnimator betterViewAnimator;
    private ArimoRegularTextView txtTitleReminder, txtNext;
    private FrameLayout flViewPager;
    /**
     * Set only in onResume from the arg_reminder_id extra; while it is empty, Try Again and Mark
     * as Complete do nothing.
     */
    private String reminderId;
    /**
     * Last successfully parsed detail reply; it stays null until the first detail call succeeds,
     * and onClick reads it to decide how completion works.
     */
    private ReminderDetailResponse response;
    /**
     * Held in a field so the delayed runnable can dismiss the same dialog it showed a second
     * earlier.
     */
    private DoneDialogFragment doneDialogFragment;
    private LoadingDialog loadingDialog;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        initView();
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_reminder_detail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnBack) {
            super.onBackPressed();
        } else if (v.getId() == R.id.btnTryAgain) {
            // Try Again repeats the same request that onResume makes, and only once an id has been
            // read.
            if (!TextUtils.isEmpty(reminderId)) {
                getApiReminderDetail(reminderId);
            }
        } else if (v.getId() == R.id.btnMarkAsComplete) {
            if (!TextUtils.isEmpty(reminderId)) {
                // A tap before any detail has loaded is ignored, because there is no pending list
                // to send yet.
                if (response != null) {
                    // When the reply does not ask for the list, every pending detail is completed
                    // in one call without asking the user to pick.
                    if (!response.isShowListNotComplete()) {
                        List<MarkAsCompleteRequest.ReminderDetailId> details = new ArrayList<>();
                        for (final ReminderDetailResponse.NotCompleteList it : response.getNotCompleteList()) {
                            MarkAsCompleteRequest.ReminderDetailId detailId = new MarkAsCompleteRequest.ReminderDetailId();
                            detailId.setDetailID(it.getNotCompleteDetailID());
                            // Every item gets the same fixed status 3 here, whereas the select
                            // screen sends each item's own status.
                            detailId.setDetailStatus(3);
                            details.add(detailId);
                        }
                        // The id/status pairs travel as one JSON string inside the request body,
                        // not as separate fields.
                        String detailIds = JsonUtil.toJsonList(details);
                        getApiMarkAsComplete(reminderId, detailIds);
                    } else {
                        // The select screen receives the whole reply and the title currently
                        // shown, so it can list the pending items and post them itself.
                        Navigator.openReminderSelectActivity(getActivity(), response, txtTitleReminder.getText().toString());
                    }
                }
            }
        }
    }

    private void initView() {
        ivUserCompanyLogo = (ImageView) findViewById(R.id.ivUserCompanyLogo);
        lnBack = (LinearLayout) findViewById(R.id.lnBack);
        lnBack.setOnClickListener(this);
        viewpagerDefault = (ViewPager) findViewById(R.id.viewpager_default);
        indicatorDefault = (CircleIndicator) findViewById(R.id.indicator_default);
        btnTryAgain = (ArimoRegularButton) findViewById(R.id.btnTryAgain);
        btnTryAgain.setOnClickListener(this);
        betterViewAnimator = (BetterViewAnimator) findViewById(R.id.betterViewAnimator);

        btnMarkAsComplete = (ArimoRegularButton) findViewById(R.id.btnMarkAsComplete);
        btnMarkAsComplete.setOnClickListener(this);
        edtInstruction = (ArimoRegularEditText) findViewById(R.id.edtInstruction);
        edtNext = (ArimoRegularEditText) findViewById(R.id.edtNext);
        txtTitleReminder = (ArimoRegularTextView) findViewById(R.id.txtTitleReminder);
        flViewPager = (FrameLayout) findViewById(R.id.flViewPager);

        // The loading dialog is created once and reused for each mark-as-complete call.
        loadingDialog = DialogFactory.createLoadingDialog(ReminderDetailActivity.this, getString(R.string.progress_bar_txt_content));
        // The adapter starts with an empty list, so the pager has no pages until setDataStore
        // supplies media.
        defaultPagerAdapter = new ReminderPagerAdapter(getSupportFragmentManager());
        viewpagerDefault.setAdapter(defaultPagerAdapter);
        dataForm = new DataForm(getActivity());
        // The title passed in is shown at once so the header is filled while loading; a successful
        // reply replaces it with the server's reminder name.
        if (dataForm.containsKey("arg_reminder_title")) {
            txtTitleReminder.setText(dataForm.getString("arg_reminder_title"));
        }
        txtNext = (ArimoRegularTextView) findViewById(R.id.txtNext);
        lnNext = (LinearLayout) findViewById(R.id.lnNext);
        UiUtils.showCompanyLogoForTablet(this, ivUserCompanyLogo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the select screen or any other screen
        // reloads the detail from the server.
        if (dataForm.containsKey("arg_reminder_id")) {
            reminderId = dataForm.getString("arg_reminder_id");
            getApiReminderDetail(reminderId);
        }
    }

    private void getApiReminderDetail(String reminderId) {
        //check network first
        if (!Utility.isNetworkConnected()) {
            // Offline, the error view is shown straight away and no request is queued, so Try
            // Again is the only way to retry.
            betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
            return;
        }
        // The progress bar stays up until one of the two listeners below switches the view.
        betterViewAnimator.setDisplayedChildId(R.id.progressBar);
        GsonRequest<ResponseContainer> requestClients = new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.REMINDER_DETAIL), ResponseContainer.class, null, prepareEditClientRequest(reminderId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            // The container is shown before the error check, so an API error still
                            // reveals the content area with whatever it held before.
                            betterViewAnimator.setDisplayedChildId(R.id.lnContainer);
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                // Stored in the activity field, not the callback parameter of the
                                // same name, so onClick can use it later.
                                ReminderDetailActivity.this.response = response.getResponse(ReminderDetailResponse.class);
                                txtTitleReminder.setText(ReminderDetailActivity.this.response.getReminderName());
                                // The media count decides the pager: for example 2 items show the
                                // pager with an indicator of two pages, while 0 hides the whole
                                // frame.
                                int isShowViewPager = ReminderDetailActivity.this.response.getMediaInfo().size();
                                if (isShowViewPager > 0) {
                                    flViewPager.setVisibility(View.VISIBLE);
                                    defaultPagerAdapter.setDataStore(ReminderDetailActivity.this.response.getMediaInfo());
                                    indicatorDefault.setViewPager(viewpagerDefault);
                                } else {
                                    flViewPager.setVisibility(View.GONE);
                                }
                                // The row is hidden only when both the next-reminder and date-time
                                // values are empty; if either one is present, it is shown.
                                lnNext.setVisibility(TextUtils.isEmpty(ReminderDetailActivity.this.response.getReminderNext()) && TextUtils.isEmpty(ReminderDetailActivity.this.response.getReminderDateTime()) ? View.GONE : View.VISIBLE);

                                // Label and value are chosen by the same test: with next empty and
                                // a date time present, the label reads "Date Time" and the field
                                // shows that date time.
                                txtNext.setText(TextUtils.isEmpty(ReminderDetailActivity.this.response.getReminderNext()) ? "Date Time" : "Next Reminder");
                                String reminderNext = ReminderDetailActivity.this.response.getReminderNext();
                                if (TextUtils.isEmpty(reminderNext)) {
                                    reminderNext = ReminderDetailActivity.this.response.getReminderDateTime();
                                }
                                edtNext.setText(reminderNext);
                                edtInstruction.setText(ReminderDetailActivity.this.response.getReminderInstruction());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error shows the error view, so Try Again is available.
                betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
                // The error view is switched before the shared helper handles the error, so the
                // retry button is already visible.
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        // Both requests in this file, and the one on the select screen, are queued under this same
        // tag string.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(requestClients, "TAG_NAME_REMINDER_DETAIL");
    }

    /**
     * Builds the detail request body from the logged-in user id, turned into a string by
     * concatenation, and the reminder id.
     */
    private ReminderDetailRequest prepareEditClientRequest(String reminderId) {
        ReminderDetailRequest request = new ReminderDetailRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setReminderID(reminderId);
        return request;
    }

    /**
     * The modal loading dialog is dismissed by both the success and the error listener, so it
     * never stays open after a reply.
     */
    private void getApiMarkAsComplete(String reminderId, String reminderDetailIds) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.REMINDER_MARK_AS_COMPLETE), ResponseContainer.class,
                null, prepareMarkAsCompleteRequest(reminderId, reminderDetailIds)
                , new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    loadingDialog.dismiss();
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    } else {
                        // On success a done dialog shows for 1000 ms; then it is dismissed, the
                        // main screen opens on its reminder menu, and this activity finishes.
                        doneDialogFragment = DoneDialogFragment.newInstance();
                        doneDialogFragment.show(getFragmentManager(), "DONE");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doneDialogFragment.dismiss();
                                Navigator.openMainActivityAgain(ReminderDetailActivity.this, "menu_reminder");
                                finish();
                            }
                        }, 1000);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_REMINDER_DETAIL");
    }

    /**
     * reminderDetailIds is the JSON list built in onClick, and it is sent together with the user
     * and reminder ids.
     */
    private MarkAsCompleteRequest prepareMarkAsCompleteRequest(String reminderId, String reminderDetailIds) {
        MarkAsCompleteRequest request = new MarkAsCompleteRequest();
        request.setUserID(LoginHelper.getInstance().userId() + "");
        request.setReminderDetailIDs(reminderDetailIds);
        request.setReminderID(reminderId);
        return request;
    }

    @Override
    public void onCommonDialogClick(String tag, String which) {

    }

    /**
     * Tablet menu choices leave this screen by opening the main activity on the chosen menu.
     */
    @Override
    public void onMenuItemClick(String menuName, int menuSelect) {
        Navigator.openMainActivityWithMenu(this, menuName, menuSelect);
    }

    /**
     * Gives the anonymous listeners a short way to pass this activity as the Context.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Pages one ReminderPagerFragment per media item, and each fragment gets the whole list
     * together with its own position.
     */
    public class ReminderPagerAdapter extends FragmentPagerAdapter {
        private List<ReminderDetailResponse.MediaInfo> mediaInfoList = new ArrayList<ReminderDetailResponse.MediaInfo>();

        public ReminderPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return ReminderPagerFragment.newInstance(mediaInfoList, position);
        }

        @Override
        public int getCount() {
            return mediaInfoList.size();
        }

        public void setDataStore(List<ReminderDetailResponse.MediaInfo> dataStore) {
            // A null list is ignored and the previous pages stay in place.
            if (dataStore != null) {
                // The list reference itself is kept, and notifyDataSetChanged makes the pager read
                // the new count.
                this.mediaInfoList = dataStore;
                notifyDataSetChanged();
            }
        }
    }
}
