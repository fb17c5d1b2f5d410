/*
 * Shows the message thread for one request and lets the user post to it. initLayout reads the
 * request id from the arguments, shows a progress view and fetches the newest page of messages.
 * Scrolling toward the top fetches older pages, using the id returned last as a cursor.
 * Pull-to-refresh, the try-again button and every successful send clear that cursor and reload the
 * thread from scratch. The response handler writes loadMore and loadMoreMessageID and the scroll
 * listener reads them, so an older page is requested only after a response has allowed it.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.FenlanoView;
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
import com.fenlano.android.hayyloapp.fragment.quick_request_details.QuickRequestDetailFragment;
import com.fenlano.android.hayyloapp.swiperefresh.ISwipeRefresh;
import com.fenlano.android.hayyloapp.swiperefresh.ISwipeRefreshVisitor;
import com.fenlano.android.hayyloapp.swiperefresh.SwipeRefreshController;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.KeyboardWatcher;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.Collections;
import java.util.List;

public class MessagesFragment extends BaseFragment implements View.OnClickListener, FenlanoView.HasActionBarNormal, FenlanoView.HasBack, KeyboardWatcher.OnKeyboardToggleListener, ISwipeRefresh {

    /**
     * Row threshold for paging: an older page is requested only while scrolling upward with the
     * first visible row index below this value.
     */
    public static final int COUNT_LOAD_MESSAGE = 10;
    protected CircularNetworkImageView ivSchedule;
    private String TAG = this.getClass().getName();
    private String requestId;
    // ui
    private RecyclerView recyclerView;
    private ArimoRegularEditText edtMessage;
    private ImageView ivSend;
    private WorkerMessageAdapter workerMessageAdapter;
    private LoadingDialog loadingDialog;
    private BetterViewAnimator betterViewAnimator;
    private ArimoRegularButton btnTryAgain;
    //handle load more
    private boolean loadMore;
    /**
     * Message id of the last element of the latest response page, sent as the cursor for the next
     * older page; null asks the server for the newest page.
     */
    private String loadMoreMessageID;
    /**
     * First visible row position from the previous scroll callback, compared with the current one
     * to detect upward scrolling.
     */
    private int firstVisibleInListview;
    private MessagesCallback callback;
    private KeyboardWatcher keyboardWatcher;
    private boolean showKeyboard;
    /**
     * Wired to this fragment's swipe layout through accept in initLayout; both response paths of
     * the list call end its refreshing so the spinner always stops.
     */
    private final ISwipeRefreshVisitor swipeRefreshVisitor = new SwipeRefreshController();

    /**
     * Only the request id goes into the arguments Bundle; the callback is set directly on the new
     * instance.
     */
    public static MessagesFragment newInstance(String requestId, MessagesCallback callback) {
        Bundle args = new Bundle(1);
        args.putString("key_request_id", requestId);
        MessagesFragment messagesFragment = new MessagesFragment();
        messagesFragment.setCallback(callback);
        messagesFragment.setArguments(args);
        return messagesFragment;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return R.drawable.bg_white;
    }

    @Override
    protected void initLayout(View rootView) {
        edtMessage = (ArimoRegularEditText) rootView.findViewById(R.id.edtMessage);
        ivSend = (ImageView) rootView.findViewById(R.id.ivSend);
        ivSend.setOnClickListener(this);
        btnTryAgain = (ArimoRegularButton) rootView.findViewById(R.id.btnTryAgain);
        btnTryAgain.setOnClickListener(this);
        betterViewAnimator = (BetterViewAnimator) rootView.findViewById(R.id.betterViewAnimator);
        ivSchedule = (CircularNetworkImageView) rootView.findViewById(R.id.ivSchedule);
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));
        // The avatar is downloaded only once the view's measured size is known, so the image is
        // cropped to those exact dimensions.
        UiUtils.getSizeView(ivSchedule, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                Utility.downloadImageScaleCenterCrop(LoginHelper.getInstance().userIcon(), ivSchedule, R.drawable.avatar_default_gray, width, height);
            }
        });
        accept(swipeRefreshVisitor);
        intRecyclerView(rootView);
        keyboardWatcher = new KeyboardWatcher(getActivity());
        keyboardWatcher.setListener(this);
        DataForm dataForm = new DataForm(getArguments());
        // Without this key requestId stays null and nothing is loaded here.
        if (dataForm.containsKey("key_request_id")) {
            requestId = dataForm.getString("key_request_id");
            betterViewAnimator.setDisplayedChildId(R.id.progressBar);
            // loadMoreMessageID is still null at this point, so this first call asks for the
            // newest page.
            callApiMessageList(requestId, loadMoreMessageID, true);
        }
    }

    private void intRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        workerMessageAdapter = new WorkerMessageAdapter(getContext());
        recyclerView.setAdapter(workerMessageAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstVisibleInListview = layoutManager.findFirstVisibleItemPosition();
                // Example: previous first row 12, now 9, so 9 < 12 (moving up) and 9 < 10 (near
                // the top) and a load fires; at 11 nothing happens.
                if (firstVisibleInListview < MessagesFragment.this.firstVisibleInListview && firstVisibleInListview < COUNT_LOAD_MESSAGE) {
                    LogEx.i("RecyclerView scrolled: ", "scroll down!");
                    if (loadMore) {
                        // Cleared before the call so further scroll events cannot send duplicate
                        // requests; the next response sets it again from the server flag.
                        loadMore = false;
                        callApiMessageList(requestId, loadMoreMessageID, false);
                    }
                }
                // Saved on every callback, whether or not a load fired, so the next comparison
                // uses the latest position.
                MessagesFragment.this.firstVisibleInListview = firstVisibleInListview;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void callApiMessageList(String requestid, String messageId, final boolean isFirstCall) {
        GsonRequest<ResponseContainer> getMessageWorkerRequest = new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MESSAGE_WORKER), ResponseContainer.class, null, prepareMessageWorkerRequest(requestid, messageId), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    // Switches from the progress or error view to the content view even when the
                    // response carries an API error.
                    betterViewAnimator.setDisplayedChildId(R.id.lnContainer);
                    swipeRefreshVisitor.endRefreshing();
                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                        return;
                    }
                    MessageWorkerResponse messageWorkerResponse = response.getResponse(MessageWorkerResponse.class);
                    // Set before the null check, so the server flag governs later scroll loads
                    // even when a page has no data.
                    loadMore = messageWorkerResponse.isLoadMore();
                    List<MessageWorkerResponse.MessageData> messageData = messageWorkerResponse.getMessageData();
                    if (messageData == null) {
                        return;
                    }
                    if (messageData.size() > 0) {
                        // The cursor is the last element in server order, taken before the list is
                        // sorted below.
                        MessageWorkerResponse.MessageData messageDatum = messageData.get(messageData.size() - 1);
                        loadMoreMessageID = messageDatum.getMessageID();
                    }
                    // A first call replaces the whole list with the sorted page, then, posted with
                    // a one-second delay, scrolls to the last row.
                    if (isFirstCall) {
                        workerMessageAdapter.clearData();
                        Collections.sort(messageData);
                        workerMessageAdapter.addData(messageData);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //scroll to buttom
                                recyclerView.scrollToPosition(workerMessageAdapter.getCount() - 1);
                            }
                        }, 1000);
                    } else if (messageData.size() > 0) {
                        Collections.sort(messageData);
                        // Older pages are sorted on their own and prepended above the rows already
                        // shown.
                        workerMessageAdapter.addItemsAtFirst(messageData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshVisitor.endRefreshing();
                // The error view holds the try-again button, which calls onRefresh.
                betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(getMessageWorkerRequest, "TAG_NAME_MESSAGE");
    }

    private MessageWorkerRequest prepareMessageWorkerRequest(String requestid, String messageId) {
        MessageWorkerRequest mMessageWorkerRequest = new MessageWorkerRequest();
        // Appending an empty string turns the user id into the String the request expects.
        mMessageWorkerRequest.setUserID(LoginHelper.getInstance().userId() + "");
        mMessageWorkerRequest.setRequestID(requestid);
        mMessageWorkerRequest.setMessageID(messageId);
        return mMessageWorkerRequest;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivSend) {
            // Only length is checked, so whitespace-only text is still sent; empty text just shows
            // a toast.
            if (edtMessage.getText().toString().length() > 0) {
                callApiMessagePost(requestId, edtMessage.getText().toString());
                // hide keyboard
                Utils.hideSoftKeyboard(getActivity());
            } else {
                Toast.makeText(getContext(), "Please input message", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btnTryAgain) {
            onRefresh();
        }
    }

    private void callApiMessagePost(String requestID, String message) {
        // The loading dialog stays up until either listener dismisses it.
        loadingDialog.show();
        GsonRequest<ResponseContainer> messagePostRequest = new GsonRequest<ResponseContainer>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MESSAGE_POST_WORKER), ResponseContainer.class, null, prepareMessagePostRequest(requestID, message),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            loadingDialog.dismiss();
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                                return;
                            }
                            // A successful post reloads the full thread instead of appending the
                            // new message locally, then clears the input and bumps the badge.
                            onRefresh();
                            edtMessage.setText(null);
                            updateMessagesBadge();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(messagePostRequest, "TAG_NAME_MESSAGE");
    }

    private void updateMessagesBadge() {
        // Reads the current count from the host and writes back count + 1; nothing happens when no
        // callback was given.
        if (callback != null) {
            int count = callback.countMessagesBadge();
            callback.updateMessagesBadge(count + 1);
        }
    }

    private MessagePostRequest prepareMessagePostRequest(String requestid, String message) {
        MessagePostRequest mMessageWorkerRequest = new MessagePostRequest();
        mMessageWorkerRequest.setUserID(LoginHelper.getInstance().userId() + "");
        mMessageWorkerRequest.setRequestID(requestid);
        mMessageWorkerRequest.setMessageContent(message);
        // The recipient comes from a static field of QuickRequestDetailFragment and is set only
        // when non-empty.
        if (!TextUtils.isEmpty(QuickRequestDetailFragment.workerUserID)) {
            mMessageWorkerRequest.setToUserID(QuickRequestDetailFragment.workerUserID);
        }
        return mMessageWorkerRequest;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {

    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    public String getTitleActionBar() {
        return null;
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
        // Keeps the newest message in view when the soft keyboard opens.
        recyclerView.scrollToPosition(workerMessageAdapter.getCount() - 1);
    }

    @Override
    public void onKeyboardClosed() {

    }

    @Override
    public void accept(ISwipeRefreshVisitor swipeRefreshVisitor) {
        swipeRefreshVisitor.visit(this);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // Looked up from mRootView on each call rather than cached.
        final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeContainer);
        return swipeLayout;
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next fetch return the newest page, which replaces the
        // list.
        loadMoreMessageID = null;
        callApiMessageList(requestId, loadMoreMessageID, true);
    }

    public void setCallback(MessagesCallback callback) {
        this.callback = callback;
    }

    /**
     * Host hook for the messages badge; countMessagesBadge is read first and its value plus one is
     * passed to updateMessagesBadge.
     */
    public interface MessagesCallback {
        void updateMessagesBadge(int badge);

        int countMessagesBadge();
    }
}
