/*
 * Shows the message thread for one request and lets the user reply. initView reads the request id
 * from the intent and loads the newest page of messages. Scrolling up near the top then fetches
 * older pages, swipe-to-refresh or Try Again reloads from the newest page, and sending a message
 * posts it and then reloads. Paging works through three shared fields: loadMore, set from the
 * server's flag, allows the next older-page call, and loadMoreMessageID, the message id of the
 * last item in the latest response, is sent as the cursor. All calls go through Volley as POST
 * requests with the same queue tag, and each response either replaces the adapter's data or
 * inserts older items at the front.
 */
package com.fenlano.android.hayyloapp.activity;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.WorkerMessageAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.MessagePostRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.MessageWorkerRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.MessageWorkerResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.fragment.TabletMenuFragment;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.KeyboardWatcher;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.listener.SwipeRefreshLayoutToggleScrollListener;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextViewDrawable;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.GeneralSwipeRefreshLayout;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.Collections;
import java.util.List;

/**
 * The activity is its own listener for clicks, swipe refresh, keyboard changes and tablet menu
 * selection.
 */
public class WorkerMessegesActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, KeyboardWatcher.OnKeyboardToggleListener, TabletMenuFragment.OnMenuItemClickListener {
    private ImageView ivBack;
    private ImageView ivUserCompanyLogo;

    private ArimoRegularEditText edtMessage;
    private WorkerMessageAdapter workerMessageAdapter;
    private GeneralSwipeRefreshLayout swipeContainer;
    private TextView txtTitleActionBar;
    private ArimoRegularTextViewDrawable txtNoteActionBar;
    protected CircularNetworkImageView ivSchedule;
    private ArimoRegularButton btnTryAgain;
    private BetterViewAnimator betterViewAnimator;

    private ImageView ivSend;
    private RecyclerView recyclerView;
    /**
     * Read from the intent extra key_request_id; every list and post request sends it as the
     * request id.
     */
    private String requestId;
    /**
     * Copied from the server's isLoadMore flag on each successful list response. It is cleared
     * before an older-page call, so scroll events cannot queue a second call until that response
     * sets it again.
     */
    private boolean loadMore;
    /**
     * Cursor for older messages; null asks the server for the newest page, which is why onRefresh
     * resets it.
     */
    private String loadMoreMessageID;
    private LoadingDialog loadingDialog;
    /**
     * Kept so the previous swipe-toggle listener can be removed before a new one is added.
     */
    private SwipeRefreshLayoutToggleScrollListener listener;

    // for keyboard watcher
    private KeyboardWatcher keyboardWatcher;
    /**
     * Once true, later list responses no longer move focus to the input or open the keyboard, so
     * this happens only after the first response.
     */
    private boolean showKeyboard;
    /**
     * First visible item index from the previous scroll event, compared with the current one to
     * tell that the list moved toward the top.
     */
    private int firstVisibleInListview;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_worker_messeges;
    }

    @Override
    public void onCommonDialogClick(String where, String storedData) {

    }

    @Override
    public void initLayout() {
        initView();
    }

    private void initView() {
        ivUserCompanyLogo = (ImageView) findViewById(R.id.ivUserCompanyLogo);
        edtMessage = (ArimoRegularEditText) findViewById(R.id.edtMessage);
        ivSend = (ImageView) findViewById(R.id.ivSend);
        ivSend.setOnClickListener(this);

        txtTitleActionBar = (TextView) findViewById(R.id.txtTitleActionBar);
        txtTitleActionBar.setText("Messeges");
        txtNoteActionBar = (ArimoRegularTextViewDrawable) findViewById(R.id.txtNoteActionBar);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        btnTryAgain = (ArimoRegularButton) findViewById(R.id.btnTryAgain);
        btnTryAgain.setOnClickListener(this);
        betterViewAnimator = (BetterViewAnimator) findViewById(R.id.betterViewAnimator);
        swipeContainer = (GeneralSwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);

        ivSchedule = (CircularNetworkImageView) findViewById(R.id.ivSchedule);

        // Modal dialog shown only while a message is being posted.
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));

        // The avatar is downloaded once the view's measured size is known, so it can be
        // center-cropped to exactly that size, with the gray default avatar as fallback.
        UiUtils.getSizeView(ivSchedule, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                LoginHelper.getInstance();
                Utility.downloadImageScaleCenterCrop(LoginHelper.userIcon(), ivSchedule, R.drawable.avatar_default_gray, width, height);
            }
        });

        intRecyclerView();

        // add keyboard listener for making list view scroll to bottom when keyboard show
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);

        // get data from carrier
        DataForm data = new DataForm(getIntent());
        // Both extras must be present and non-null; for example, a client name "Anna" and service
        // "Cleaning" show "Anna - Cleaning", and otherwise the note is hidden.
        if (data.containsKey("key_client_name") && data.getString("key_client_name") != null
                && data.containsKey("key_service") && data.getString("key_service") != null) {
            txtNoteActionBar.setVisibility(View.VISIBLE);
            txtNoteActionBar.setText(String.format("%s - %s", data.getString("key_client_name"), data.getString("key_service")));
        } else {
            txtNoteActionBar.setVisibility(View.GONE);
        }

        // Without a request id, no list is requested here, and the animator keeps the child it had
        // at inflation.
        if (data.containsKey("key_request_id")) {
            requestId = data.getString("key_request_id");
            //show loading
            betterViewAnimator.setDisplayedChildId(R.id.progressBar);
            // loadMoreMessageID is still null at this point, so this fetches the newest page, and
            // pullRefresh true makes the response replace the list and scroll to its end.
            callApiMessageList(requestId, loadMoreMessageID, true);
        }

        UiUtils.showCompanyLogoForTablet(this, ivUserCompanyLogo);

    }

    private void intRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        workerMessageAdapter = new WorkerMessageAdapter(this);
        recyclerView.setAdapter(workerMessageAdapter);

        // load older messages when scrolling up near the top
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleInItem = layoutManager.findFirstVisibleItemPosition();
                //Reach top
                if (firstVisibleInItem < firstVisibleInListview && firstVisibleInItem < 10) {
                    LogEx.i("RecyclerView scrolled: ", "scroll down!");
                    if (loadMore) {
                        loadMore = false;
                        callApiMessageList(requestId, loadMoreMessageID, false);
                    }
                }
                // Updated after the check so the next scroll event compares against this one.
                firstVisibleInListview = firstVisibleInItem;
            }
        });
    }

    /**
     * Builds a POST to the worker-message endpoint carrying the user, request and message ids. On
     * success, pullRefresh true clears the adapter, adds the sorted page and scrolls to the end,
     * while false inserts the sorted older page at the front.
     */
    private void callApiMessageList(String requestId, String messageId, final boolean pullRefresh) {
        GsonRequest<ResponseContainer> getMessageListReq = new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MESSAGE_WORKER), ResponseContainer.class,
                null, prepareMessageWorkerRequest(requestId, messageId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            // The content view replaces the progress or error view even when the
                            // response carries an API error.
                            betterViewAnimator.setDisplayedChildId(R.id.lnContainer);
                            swipeContainer.setRefreshing(false);
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                MessageWorkerResponse messageContent = response.getResponse(MessageWorkerResponse.class);
                                // set loadMore
                                loadMore = messageContent.isLoadMore();
                                // get message list
                                List<MessageWorkerResponse.MessageData> messageDataList = messageContent.getMessageData();

                                if (messageDataList != null) {
                                    if (messageDataList.size() > 0) {
                                        // set loadMore with messageId of last item
                                        MessageWorkerResponse.MessageData lastItem = messageDataList.get(messageDataList.size() - 1);
                                        loadMoreMessageID = lastItem.getMessageID();
                                    }

                                    // Each successful response re-installs the swipe toggle
                                    // listener, which replaces the old one.
                                    initRefreshingListener();
                                    // remove old item
                                    if (pullRefresh) {
                                        workerMessageAdapter.clearData();
                                        // Sorted by MessageData's own natural ordering before
                                        // display.
                                        Collections.sort(messageDataList);
                                        workerMessageAdapter.addData(messageDataList);
                                        // Scrolling to the last index is delayed by 1000 ms, so it
                                        // happens after the new data has been laid out.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.scrollToPosition(workerMessageAdapter.getCount() - 1);
                                            }
                                        }, 1000);

                                    } else if (messageDataList.size() > 0) {
                                        // add older items to first position
                                        Collections.sort(messageDataList);
                                        workerMessageAdapter.addItemsAtFirst(messageDataList);
                                    }

                                    // This runs only when the message list was not null, so a
                                    // response without a list leaves the keyboard closed.
                                    if (!showKeyboard) {
                                        showKeyboard = true;
                                        edtMessage.requestFocus();
                                        UiUtils.showSoftKeyboard(getActivity(), edtMessage);
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            // Errors while reading the response are only printed; the spinner has
                            // already stopped and the content view is already showing.
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the refresh spinner stops and the error view appears; its Try
                // Again button calls onRefresh.
                swipeContainer.setRefreshing(false);
                betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });

        // Shares the "TAG_NAME_MESSAGE" queue tag with the post request.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(getMessageListReq, "TAG_NAME_MESSAGE");
    }

    private MessageWorkerRequest prepareMessageWorkerRequest(String requestId, String messageId) {
        MessageWorkerRequest commonRequest = new MessageWorkerRequest();
        LoginHelper.getInstance();
        // The numeric user id is converted to a string by concatenating it with "".
        commonRequest.setUserID("" + LoginHelper.userId());
        commonRequest.setRequestID(requestId);
        // A null message id requests the newest page; otherwise the server is asked for messages
        // older than this cursor.
        commonRequest.setMessageID(messageId);
        return commonRequest;
    }

    private void initRefreshingListener() {
        // swipe refreshing: if scroll to top, swipeRefreshLayout.setEnable = true.
        if (swipeContainer != null) {
            // Runs 100 ms later so the new data is in place before the listener ties swipe-refresh
            // to the list's scroll position; the paging scroll listener added in intRecyclerView
            // is left untouched.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        recyclerView.removeOnScrollListener(listener);
                    }
                    listener = new SwipeRefreshLayoutToggleScrollListener(swipeContainer, recyclerView);
                    recyclerView.addOnScrollListener(listener);
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSend) {
            // Only an empty field is refused; text made only of spaces still counts as non-empty
            // and is sent.
            if (edtMessage.getText().toString().length() > 0) {
                // The keyboard is hidden as soon as the request is queued, without waiting for its
                // result.
                callApiMessagePost(requestId, edtMessage.getText().toString());
                // hide keyboard
                Utils.hideSoftKeyboard(this.getActivity());
            } else {
                Toast.makeText(this, "Please input message", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.ivBack) {
            super.onBackPressed();
        } else if (v.getId() == R.id.btnTryAgain) {
            // Retry reloads from the newest messages and replaces the list.
            onRefresh();
        }
    }

    private void callApiMessagePost(String requestId, String content) {
        // Stays visible until the success or error callback dismisses it.
        loadingDialog.show();
        GsonRequest<ResponseContainer> getNotificationSettingReq = new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MESSAGE_POST_WORKER), ResponseContainer.class,
                null, prepareMessagePostRequest(requestId, content),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            loadingDialog.dismiss();
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                // After a successful send the whole thread is reloaded from the
                                // newest page. The input is cleared only on success, so text from
                                // a failed send stays in the field to try again.
                                onRefresh();
                                edtMessage.setText(null);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });

        VolleyHelper.getInstance(getActivity()).addToRequestQueue(getNotificationSettingReq, "TAG_NAME_MESSAGE");
    }

    private MessagePostRequest prepareMessagePostRequest(String requestId, String content) {
        MessagePostRequest commonRequest = new MessagePostRequest();
        LoginHelper.getInstance();
        commonRequest.setUserID("" + LoginHelper.userId());
        commonRequest.setRequestID(requestId);
        commonRequest.setMessageContent(content);
        return commonRequest;
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the reload start from the newest messages and replace the
        // list; swipe refresh, Try Again and a successful send all come through here.
        loadMoreMessageID = null;
        callApiMessageList(requestId, loadMoreMessageID, true);
    }

    /**
     * ====================== KEYBOARD WATCHER =========
     */

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // scroll to bottom
        recyclerView.scrollToPosition(workerMessageAdapter.getCount() - 1);
    }

    @Override
    public void onKeyboardClosed() {

    }

    @Override
    public void onMenuItemClick(String menuItem, int position) {
        // The chosen menu item and its position are passed on to the main activity.
        Navigator.openMainActivityWithMenu(this, menuItem, position);
    }

    public Activity getActivity() {
        // Returns the activity itself, so the anonymous listeners above, where "this" would mean
        // the listener, can pass it as a context.
        return this;
    }
}
