/*
 * Shows a full-screen dialog with a task's header and its comment thread, and lets the logged-in
 * user post new comments. initLayout builds the views, adds the header from the task detail in the
 * arguments and, when a task ID is present, loads the comments with a POST to the comment-list
 * API. Sending a comment posts it to the comment-post API. On success, the whole list is reloaded
 * through callApiTaskComment, which replaces the adapter's items, updates the header's comment
 * total and clears the input. Like taps from the header are forwarded to an ItemListener, which is
 * also told the loaded comment count when dismiss is called.
 */
package com.fenlano.android.hayyloapp.fragment.tasks;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.TaskCommentHeaderItem;
import com.fenlano.android.hayyloapp.adapter.items.TaskCommentItem;
import com.fenlano.android.hayyloapp.adapter.viewholder.TaskCommentHeaderHolder;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.TakeCommentPostRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.TaskRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeDetailResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TaskCommentData;
import com.fenlano.android.hayyloapp.dialog.BasePopupInternetDialogFragment;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.ArimoRegularEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class TaskCommentFragment extends BasePopupInternetDialogFragment implements View.OnClickListener, TaskCommentHeaderHolder.ItemListener {
    /**
     * Argument keys written by newInstance and read back in initLayout.
     */
    public static final String KEY_TAKE_DETAIL = "key_take_detail";
    public static final String KEY_TASK_ID = "key_task_id";
    private View rootView;
    private LoadingDialog loadingDialog;

    private TextView txtTitleActionBar;
    private ImageView ivBack;
    private ImageView ivMoreMenu;

    private RecyclerView recyclerView;
    private CircularNetworkImageView userCommentImage;
    private ArimoRegularEditText edtMessage;
    private ArimoRegularTextView ibMessage;
    private FlexibleAdapter<AbstractFlexibleItem> adapter;

    /**
     * Rebuilt on each successful load. It stays null until one succeeds, and while it is null
     * dismiss skips the count callback.
     */
    private List<AbstractFlexibleItem> taskCommentItems;
    /**
     * Kept so that each reload can set its total comments to the loaded count.
     */
    private TakeDetailResponse headerData;
    private String taskId;

    private ItemListener itemListener;

    public static TaskCommentFragment newInstance(TakeDetailResponse headerData, String taskId) {

        Bundle args = new Bundle();
        args.putParcelable(KEY_TAKE_DETAIL, headerData);
        args.putString(KEY_TASK_ID, taskId);

        TaskCommentFragment fragment = new TaskCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View view) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // initView must run first, because it creates loadingDialog and edtMessage, which the
        // comment-load response uses.
        initView(view);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no items; the header and the comments are added below.
        adapter = new FlexibleAdapter<>(null);
        recyclerView.setAdapter(adapter);

        DataForm arg = new DataForm(getArguments());
        if(arg.containsKey(KEY_TAKE_DETAIL)){
            headerData = arg.getParcelable(KEY_TAKE_DETAIL);
            // The header is added with no delay. The header item receives this fragment, which
            // implements the header holder's ItemListener.
            adapter.addScrollableHeaderWithDelay(new TaskCommentHeaderItem(headerData, this), 0, true);
        }

        if (arg.containsKey(KEY_TASK_ID)){
            taskId = arg.getString(KEY_TASK_ID);
            // The first load runs without showing loadingDialog, which is why the response
            // dismisses it only when it is showing.
            callApiTaskComment(taskId);
        }
    }

    public void callApiTaskComment(String taskId) {

        GsonRequest<ResponseContainer> gsonReq = new GsonRequest<ResponseContainer>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.TASK_COMMENT_LIST),
                ResponseContainer.class,
                null,
                prepareTaskRequest(taskId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            if (loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                // Each comment becomes one TaskCommentItem, in the order the
                                // server returns them. An empty list clears the thread.
                                TaskCommentData data = response.getResponse(TaskCommentData.class);
                                taskCommentItems = new ArrayList<>();
                                for(TaskCommentData.CommentData comment : data.getCommentData()){
                                    taskCommentItems.add(new TaskCommentItem(comment));
                                }
                                if (headerData != null) {
                                    // Keeps the header's total in step with the loaded list.
                                    headerData.setTotalComments(taskCommentItems.size());
                                }
                                // updateDataSet swaps in the new list. The scroll target counts
                                // all adapter items: with a header and three comments,
                                // getItemCount is 4, and position 3, the last comment, is shown.
                                adapter.updateDataSet(taskCommentItems);
                                recyclerView.scrollToPosition(adapter.getItemCount()-1);

                                // The input is cleared after every successful load, including the
                                // first one, not only after a post.
                                edtMessage.setText(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });

        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonReq, "TAG_NAME_CALL_API_TASK_COMMENT");
    }

    /**
     * Body for the comment-list call: the logged-in user's ID as a string, plus the task ID.
     */
    private TaskRequest prepareTaskRequest(String taskID) {
        TaskRequest mTaskRequest = new TaskRequest();
        LoginHelper.getInstance();
        mTaskRequest.setUserID(LoginHelper.userId() + "");
        mTaskRequest.setTaskID(taskID);

        return mTaskRequest;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.fragment_task_comment;
    }

    private void initView(View view) {
        txtTitleActionBar = view.findViewById(R.id.txtTitleActionBar);
        // The title uses the logged-in user's first name.
        txtTitleActionBar.setText(String.format("Task for %s", LoginHelper.firstName()));

        ivBack = view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivBack.setImageResource(R.drawable.close_back);

        ivMoreMenu = view.findViewById(R.id.ivMoreMenu);

        recyclerView = view.findViewById(R.id.recyclerView);
        userCommentImage = view.findViewById(R.id.userCommentImage);
        edtMessage = view.findViewById(R.id.edtMessage);
        ibMessage = view.findViewById(R.id.ibMessage);
        ibMessage.setOnClickListener(this);

        ivMoreMenu = view.findViewById(R.id.ivMoreMenu);

        // An empty message, so this loading dialog shows no text.
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), "");

        // The avatar is fetched only after getSizeView reports the view's width and height. The
        // image is then center-cropped to the measured size, with the gray avatar as the default.
        UiUtils.getSizeView(userCommentImage, new UiUtils.Listener() {
            @Override
            public void onGetSizeListener(int width, int height) {
                Utility.downloadImageScaleCenterCrop(LoginHelper.userIcon(), userCommentImage, R.drawable.avatar_default_gray, width, height);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.ibMessage:
                // A blank or whitespace-only message, or a missing task ID, only shows a toast;
                // for "  " the trim leaves "" and nothing is sent. Otherwise the untrimmed text is
                // posted and the keyboard is hidden.
                String commentMessage = edtMessage.getText().toString();
                if (TextUtils.isEmpty(taskId)
                        || TextUtils.isEmpty(commentMessage.trim())){
                    Toast.makeText(getActivity(), "Please add your comment", Toast.LENGTH_SHORT).show();
                } else{
                    callTaskCommentPost(taskId, commentMessage);
                    Utils.hideSoftKeyboard(getActivity());
                }
                break;
        }
    }

    public void callTaskCommentPost(String taskId, String commentMessage) {
        // On success this dialog is dismissed by the reload in callApiTaskComment. A network error
        // or an error code dismisses it directly.
        loadingDialog.show();
        GsonRequest<ResponseContainer> gsonReq = new GsonRequest<ResponseContainer>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.TASK_COMMENT_POST),
                ResponseContainer.class,
                null,
                prepareTakeCommentPostRequest(taskId, commentMessage),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            if (response.hasError()) {
                                loadingDialog.dismiss();
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                // Success triggers a full reload rather than adding the new
                                // comment locally.
                                callApiTaskComment(taskId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });

        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonReq, "TAG_NAME_CALL_TASK_COMMENT_POST");
    }

    /**
     * Body for posting a comment: the user ID, the task ID and the comment text as typed.
     */
    private TakeCommentPostRequest prepareTakeCommentPostRequest(String taskId, String commentMessage) {
        TakeCommentPostRequest mTaskRequest = new TakeCommentPostRequest();
        LoginHelper.getInstance();
        mTaskRequest.setUserID(LoginHelper.userId() + "");
        mTaskRequest.setTaskID(taskId);
        mTaskRequest.setContent(commentMessage);

        return mTaskRequest;
    }

    @Override
    public void onLikeItemListener(int position) {
        // Header like taps are passed on with the same position. With no listener set, they are
        // dropped.
        if (itemListener != null){
            itemListener.onLikeItemListener(position);
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The count comes from the last successful load and is reported after the dialog is
        // dismissed. This runs only through dismiss(), which is what the ivBack tap calls.
        if (itemListener!=null && taskCommentItems != null){
            itemListener.onTotalCommentItemListener(taskCommentItems.size());
        }
    }

    /**
     * Set through setItemListener. Both callbacks are skipped while it is null.
     */
    public interface ItemListener{
        void onLikeItemListener(int position);
        void onTotalCommentItemListener(int totalTaskCommentItems);
    }
}
