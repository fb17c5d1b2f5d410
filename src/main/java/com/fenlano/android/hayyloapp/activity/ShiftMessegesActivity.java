/*
 * Shows the message thread of one shift and lets the user post to it. initLayout wires the views
 * and, if the intent carries a shift id, fetches the first page of messages. Each list response
 * either replaces the list (refresh) or inserts an older page above it (scroll to top), and a
 * successful post triggers a full refresh. The fields loadMoreMessageID, loadMore and
 * isProcessLoadMore are shared between the scroll listener and the list response, and together
 * they allow only one older page to be requested at a time.
 */
package com.fenlano.android.hayyloapp.activity;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.ProgressItem;
import com.fenlano.android.hayyloapp.adapter.items.ShiftMessageItem;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.MessagePostScheduleRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.MessageScheduleReadRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.MessageScheduleRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.MessageScheduleResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.util.KeyboardWatcher;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.listener.SwipeRefreshLayoutToggleScrollListener;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.GeneralSwipeRefreshLayout;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShiftMessegesActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, KeyboardWatcher.OnKeyboardToggleListener, FlexibleAdapter.OnItemClickListener {

    public static final int COUNT_LOAD_MESSAGE = 1;

    private ImageView ivBack;
    private EditText edtMessage;
    private ImageView ivSend;

    private KeyboardWatcher keyboardWatcher;
    private boolean showKeyboard;

    //ToolBar
    private TextView txtTitleActionBar;
    private TextView txtNoteActionBar;

    /**
     * Cursor sent as the message id of the next list request. It is null on the first load and
     * after every refresh. Each non-empty response sets it to the id of the last message in the
     * order the server returned them, taken before sorting.
     */
    private String loadMoreMessageID;

    private ArimoRegularButton btnTryAgain;

    private LoadingDialog loadingDialog;

    private RecyclerView recyclerView;
    private GeneralSwipeRefreshLayout swipeContainer;
    private SwipeRefreshLayoutToggleScrollListener listener;
    /**
     * Holds ShiftMessageItem rows, plus progressItem at index 0 while an older page loads. Rows
     * appear in each page's sorted order, and older pages are inserted above.
     */
    protected FlexibleAdapter<AbstractFlexibleItem> mAdapter;

    /**
     * One shared spinner row: the scroll listener inserts it at index 0, and the next list
     * response removes index 0 if it is a ProgressItem.
     */
    protected final ProgressItem progressItem = new ProgressItem(true);
    /**
     * True from the moment an older page is requested until its response arrives, so scroll events
     * in between do not request again.
     */
    private boolean isProcessLoadMore = false;

    /**
     * First visible adapter position at the previous handled scroll event; comparing against it
     * tells an upward scroll from a downward one.
     */
    private int firstVisibleInListview;
    /**
     * Copies isLoadMore from the last successful list response. The scroll listener clears it when
     * it requests a page, so at most one request follows each response.
     */
    private boolean loadMore;

    private String shiftId;
    private BetterViewAnimator betterViewAnimator;

    /**
     * Text of the last message the user sent. loadDataFromResponse skips the read call when the
     * last loaded message equals it, and resets it to empty otherwise.
     */
    private String mUserChatContent = "";
    private String requestId;

    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_shift_messeges;
    }

    /**
     * initView must run first because loadData writes to the title view and the view animator that
     * initView looks up.
     */
    @Override
    public void initLayout() {
        initView();
        loadData();
    }

    /**
     * Without a "key_shift_id" extra no request is sent and the screen keeps its initial layout.
     * With one, the progress child is shown and the first page is requested as a refresh, using
     * the still-null cursor.
     */
    private void loadData() {
        txtTitleActionBar.setText(getString(R.string.title_message));

        DataForm dataForm = new DataForm(getIntent());
        if (dataForm.containsKey("key_shift_id")) {
            shiftId = dataForm.getString("key_shift_id");
            betterViewAnimator.setDisplayedChildId(R.id.progressBar);
            callApiMessageList(loadMoreMessageID, true);
        }
    }

    private void initView() {
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        ivSend = (ImageView) findViewById(R.id.ivSend);

        ivSend.setOnClickListener(this);
        // ToolBar
        txtTitleActionBar = (TextView) findViewById(R.id.txtTitleActionBar);
        txtNoteActionBar = (TextView) findViewById(R.id.txtNoteActionBar);
        txtNoteActionBar.setVisibility(View.VISIBLE);

        ivBack = (ImageView) findViewById(R.id.ivBack);

        ivBack.setOnClickListener(this);

        btnTryAgain = (ArimoRegularButton) findViewById(R.id.btnTryAgain);
        btnTryAgain.setOnClickListener(this);

        betterViewAnimator = (BetterViewAnimator) findViewById(R.id.betterViewAnimator);

        swipeContainer = (GeneralSwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(this);

        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.progress_bar_txt_content));

        intRecyclerView();
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);

    }


    /**
     * The adapter starts empty (null list), and this activity listens for its item clicks.
     */
    private void intRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new FlexibleAdapter<>(null);
        mAdapter.addListener(this);

        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(createItemDecoration());
        // Loads older messages when the list is scrolled up to the top
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reacts only when no older page is in flight and the server reported more pages;
                // otherwise firstVisibleInListview is not updated either.
                if (!isProcessLoadMore && loadMore) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int currentFirstVisibleInListview = layoutManager.findFirstVisibleItemPosition();

                    // Fires only on an upward move that reaches position 0. For example, first
                    // visible going from 3 to 0 requests a page, while staying at 0 or moving from
                    // 0 to 2 does not. The request uses pullRefresh false, so the page is inserted
                    // above the existing rows.
                    if (currentFirstVisibleInListview < firstVisibleInListview) {
                        if (currentFirstVisibleInListview < 1) {
                            LogEx.i("RecyclerView scrolled: ", "scroll top!");
                            mAdapter.addItem(0, progressItem);
                            isProcessLoadMore = true;
                            loadMore = false;
                            callApiMessageList(loadMoreMessageID, false);
                        }
                    }
                    firstVisibleInListview = currentFirstVisibleInListview;
                }
            }
        };

        recyclerView.addOnScrollListener(onScrollListener);

    }

    private RecyclerView.ItemDecoration createItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(FenlanoApplication.getContext())
                .colorResId(R.color.my_services_color_divider)
                .size(getResources().getDimensionPixelOffset(R.dimen.my_services_divider_size)).build();
    }

    /**
     * Requests one page of messages using the given cursor. With pullRefresh true the adapter is
     * emptied, the page becomes the whole list, and the view then scrolls to the last row; with
     * false the page is inserted above the existing rows. Any exception while handling a response
     * is printed, and the rest of that handling is skipped.
     */
    private void callApiMessageList(final String messageId, final boolean pullRefresh) {

        GsonRequest<ResponseContainer> jsonObjRequest = new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MESSAGE_SCHEDULE), ResponseContainer.class,
                null, prepareMessageRequest(messageId), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    // These UI resets run before the API error check, so the spinner, the progress
                    // row and the load-more guard are released even when the server reports a
                    // failure.
                    betterViewAnimator.setDisplayedChildId(R.id.lnContainer);

                    swipeContainer.setRefreshing(false);

                    isProcessLoadMore = false;
                    if (mAdapter.getItem(0) instanceof ProgressItem) {
                        mAdapter.removeItem(0);
                    }

                    if (response.hasError()) {
                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    } else {
                        MessageScheduleResponse scheduleResponse = response.getResponse(MessageScheduleResponse.class);

                        txtNoteActionBar.setText(scheduleResponse.shiftDetails);

                        // An empty or null messageData still updates loadMore but leaves the
                        // cursor and the rows unchanged.
                        loadMore = scheduleResponse.isLoadMore;
                        final List<MessageScheduleResponse.MessageDatum> items = scheduleResponse.messageData;
                        if (items != null) {
                            if (items.size() > 0) {
                                MessageScheduleResponse.MessageDatum loadMoreMessage = items.get(items.size() - 1);
                                loadMoreMessageID = loadMoreMessage.messageID;
                            }
                            if (pullRefresh) {
                                // Emptying the adapter first means a refresh shows only this page,
                                // even when the page has no messages.
                                mAdapter.updateDataSet(null);
                                Collections.sort(items);
                                if (items.size() > 0) {
                                    loadDataFromResponse(items);
                                }

                                // Scrolls to the last row after a 500 ms delay; the item count is
                                // read when the delay ends.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                    }
                                }, 500);
                            } else {
                                if (items.size() > 0) {
                                    Collections.sort(items);
                                    loadDataFromResponse(items);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network failure the error view replaces the list; the try-again button calls
            // onRefresh.
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeContainer.setRefreshing(false);

                betterViewAnimator.setDisplayedChildId(R.id.errorUiView);
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        }
        );

        VolleyHelper.getInstance(this.getActivity()).addToRequestQueue(jsonObjRequest, "TAG_NAME_MESSAGE");

    }


    /**
     * The user id is turned into a string by concatenating it with an empty string.
     */
    private MessageScheduleRequest prepareMessageRequest(String messageId) {

        MessageScheduleRequest params = new MessageScheduleRequest();

        params.setUserID(LoginHelper.getInstance().userId() + "");

        params.setShiftID(shiftId);

        params.setMessageID(messageId);


        return params;
    }


    /**
     * Expects a non-empty, already sorted list; both callers check the size first. Rows are
     * inserted at index 0, so a page m1..m3 lands above whatever is already shown, in the same
     * order. The read call uses the id of the last item of this sorted page, for refreshes and
     * older pages alike.
     */
    private void loadDataFromResponse(List<MessageScheduleResponse.MessageDatum> items) {
        if (!items.get(items.size() - 1).message.equals(mUserChatContent)) {
            mUserChatContent = "";
            callApiReadMessage(items.get(items.size() - 1).messageID);
        }
        List<AbstractFlexibleItem> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            list.add(new ShiftMessageItem(items.get(i)));
        }
        mAdapter.addItems(0, list);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnTryAgain:
                onRefresh();
                break;

            case R.id.ivBack:
                super.onBackPressed();
                break;

            // Only empty input is refused; whitespace-only text has a length above zero and is
            // sent. The text is stored in mUserChatContent before posting, so if the reloaded last
            // message equals it, no read call is sent for it.
            case R.id.ivSend:
                if (edtMessage.getText().toString().length() > 0) {
                    mUserChatContent = edtMessage.getText().toString();
                    callApiMessagePost(edtMessage.getText().toString());
                    Utils.hideSoftKeyboard(getActivity());
                } else {
                    Toast.makeText(this, getString(R.string.shift_message_hint), Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    /**
     * Shows the loading dialog during the post and dismisses it in both listeners. On success the
     * whole thread is reloaded through onRefresh and the input is cleared; on any failure the
     * typed text stays in the box.
     */
    private void callApiMessagePost(final String content) {

        this.loadingDialog.show();
        GsonRequest<ResponseContainer> jsonObjRequest = new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MESSAGE_POST_SCHEDULE), ResponseContainer.class,
                null, prepareMessagePostRequest(content), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    loadingDialog.dismiss();
                    if (response.hasError()) {

                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    } else {
                        onRefresh();
                        edtMessage.setText(null);
                    }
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
        }
        );

        VolleyHelper.getInstance(this.getActivity()).addToRequestQueue(jsonObjRequest, "TAG_NAME_MESSAGE");

    }

    private MessagePostScheduleRequest prepareMessagePostRequest(String content) {

        MessagePostScheduleRequest params = new MessagePostScheduleRequest();

        params.setUserID(LoginHelper.getInstance().userId() + "");
        params.setShiftID(shiftId);
        params.setMessage(content);

        return params;
    }


    /**
     * Reports one message as read. API errors go through the shared handler, while network errors
     * are ignored, so a failed read call does not change the screen.
     */
    private void callApiReadMessage(final String messageId) {

        GsonRequest<ResponseContainer> jsonObjRequest = new GsonRequest<>(Request.Method.POST, HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.MESSAGE_READ), ResponseContainer.class,
                null, prepareMessageReadRequest(messageId), new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                try {
                    if (response.hasError()) {

                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        );

        VolleyHelper.getInstance(this.getActivity()).addToRequestQueue(jsonObjRequest, "TAG_NAME_MESSAGE_READ");

    }

    private MessageScheduleReadRequest prepareMessageReadRequest(String messageId) {

        MessageScheduleReadRequest params = new MessageScheduleReadRequest();

        params.setUserID(LoginHelper.getInstance().userId() + "");
        params.setShiftID(shiftId);
        params.setMessageID(messageId);

        return params;
    }


    @Override
    public void onKeyboardShown(int keyboardHeight) {

    }

    @Override
    public void onKeyboardClosed() {

    }

    @Override
    public boolean onItemClick(int position) {
        return false;
    }

    /**
     * Clearing the cursor makes the next request fetch the first page, and pullRefresh true makes
     * it replace the list. The swipe gesture, the try-again button and a successful post all come
     * here.
     */
    @Override
    public void onRefresh() {

        this.loadMoreMessageID = null;
        callApiMessageList(loadMoreMessageID, true);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCommonDialogClick(String tag, String result) {

    }
}
