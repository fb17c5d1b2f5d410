/*
 * Shows one task's details in a full-screen dialog and lets the user take it, mark it complete,
 * like it or open its comments. initView binds the views, reads the task id from the arguments and
 * posts the detail request. On success the parsed TakeDetailResponse is kept in response and
 * passed to setupLayout. setupLayout tags the action button "1" or "2" from the task status, and
 * onClick reads that tag to choose callTakeIt or callTakeComplete. A like tap changes the like
 * view at once and posts the change, undoing it on a network error. After a successful take or
 * complete, a dialog shows for DURATION, then this fragment closes and notifies OnClickListener.
 */
package com.fenlano.android.hayyloapp.fragment.tasks;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.SocialImagesAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.TakeLikeRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.TaskRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ImageData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeDetailResponse;
import com.fenlano.android.hayyloapp.dialog.BasePopupInternetDialogFragment;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.DynamicLayoutDialog;
import com.fenlano.android.hayyloapp.dialog.InvitePeopleDialog;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.SpaceItemDecorationArticle;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.BetterViewAnimator;
import com.fenlano.android.hayyloapp.view.CircleImageView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;
import com.squareup.picasso.Picasso;

/**
 * Serves as the single click handler for the back icon, the action button, the like row and the
 * comment row; initView registers it on each of these.
 */
public class TaskFeedDetailFragment extends BasePopupInternetDialogFragment implements View.OnClickListener {
    private TextView txtTitleActionBar;
    private ImageView ivBack;
    private AppCompatButton btnPostIt;
    private RecyclerView pictureRecyclerView;
    private FrameLayout flThumbnailVideo;
    private LinearLayout lnLike;
    private LinearLayout lnComment;
    private TextView txtShare;
    private TextView txtComment;
    private TextView txtDue;
    private TextView txtLocation;
    private TextView txtLike;
    /**
     * Success dialog shown by showDialog; it is kept in a field so the delayed runnable can
     * dismiss it.
     */
    private DynamicLayoutDialog dialog;
    /**
     * Optional callback, null unless setOnClickListener was called; every use checks for null
     * first.
     */
    private OnClickListener onClickListener;

    private View rootView;
    /**
     * Read from the arguments in initView; stays null when newInstance was not used, and then the
     * action button does nothing.
     */
    private String taskId;
    private LoadingDialog loadingDialog;
    private InvitePeopleDialog invitePeopleDialog;
    private TextView txtInformation;
    private CircleImageView signedAvatar;
    private TextView txtSignedName;

    /**
     * Parsed task detail, null until callTakeDetail succeeds; the like and comment clicks check it
     * before use, and the like handlers update its like type.
     */
    private TakeDetailResponse response;
    private BetterViewAnimator bvaSwitchView;
    private ImageView ivMoreMenu;
    private SocialImagesAdapter socialImagesAdapter;
    private BetterViewAnimator betterViewAnimator;

    public static final String TASK_ID = "task_id";
    /**
     * Milliseconds, so 3 * 1000 keeps the success dialogs on screen for three seconds before this
     * fragment closes.
     */
    public static final int DURATION = 3 * 1000;

    /**
     * Stores the task id under TASK_ID; initView starts loading only when that key is present.
     */
    public static TaskFeedDetailFragment newInstance(String taskId) {
        Bundle args = new Bundle();
        args.putString(TASK_ID, taskId);
        TaskFeedDetailFragment feedDetailFragment = new TaskFeedDetailFragment();
        feedDetailFragment.setArguments(args);
        return feedDetailFragment;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.fragment_take_tasks;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the panel theme drops the platform dialog frame so the layout's own
        // toolbar and content fill the window.
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View view) {
        // Resize mode lets the content shrink above the keyboard, and the hidden state keeps the
        // keyboard from opening when the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView(view);
    }

    /**
     * Runs only from the detail response listener, once the views exist; fills text, like state
     * and comment count, then picks the button state by task status and the media block by task
     * type.
     */
    private void setupLayout(final TakeDetailResponse response) {
        txtShare.setText(response.getTaskContent());
        setupTotal(response.getTotalComments());
        setupLike(response.getLikeType());
        txtDue.setText(String.format("%s %s", response.getTaskDate(), response.getTaskTime()));
        txtLocation.setText(response.getTaskLocation());

        if (!TextUtils.isEmpty(response.getAssignedAvatar())) {
            Picasso.get().load(response.getAssignedAvatar()).into(signedAvatar);
        }
        // The signed-user line is filled for every status, but the status switch below shows it
        // only for status "2" and the default case.
        txtSignedName.setText(getString(R.string.take_tasks_information_signed_user, response.getAssignedName()));

        // Enabled state and white text are reset first; the status cases that must lock the button
        // override them afterwards.
        btnPostIt.setEnabled(true);
        btnPostIt.setTextColor(ContextCompat.getColor(getContext(), R.color.background_white));

        // Status "1" makes a blue take button tagged "1". Status "2" makes a complete button
        // tagged "2" that stays usable only when isComplete is 1. Any other value shows a disabled
        // complete button. The default case sets no tag here.
        switch (response.getTaskStatus()) {
            case "1":
                btnPostIt.setText(getString(R.string.take_tasks_btn_i_do_it2));
                btnPostIt.setBackgroundResource(R.drawable.bg_bt_blue_selector);
                btnPostIt.setTag("1");
                txtInformation.setVisibility(View.VISIBLE);
                txtSignedName.setVisibility(View.GONE);
                signedAvatar.setVisibility(View.GONE);

                break;
            case "2":
                btnPostIt.setText(getString(R.string.request_detail_value_status_complete));
                btnPostIt.setBackgroundResource(R.drawable.bg_bt_black_blue_selector);
                btnPostIt.setTag("2");
                txtInformation.setVisibility(View.GONE);
                txtSignedName.setVisibility(View.VISIBLE);
                signedAvatar.setVisibility(View.VISIBLE);

                // With status "2" and an isComplete of 0, the button reads complete but is greyed
                // and disabled, so onClick cannot call callTakeComplete.
                if (response.getIsComplete() != 1) {
                    btnPostIt.setEnabled(false);
                    btnPostIt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.addtime_disable_bg));
                    btnPostIt.setTextColor(ContextCompat.getColor(getContext(), R.color.addtime_disable_text));
                }

                break;
            default:
                btnPostIt.setEnabled(false);
                btnPostIt.setText(getString(R.string.request_detail_value_status_complete));
                btnPostIt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.addtime_disable_bg));
                btnPostIt.setTextColor(ContextCompat.getColor(getContext(), R.color.addtime_disable_text));
                txtInformation.setVisibility(View.GONE);
                txtSignedName.setVisibility(View.VISIBLE);
                signedAvatar.setVisibility(View.VISIBLE);
                break;
        }

        // The due line is hidden only when both date and time are empty; with one of them set it
        // still shows, for example "2:00 PM" with an empty date in front.
        if (TextUtils.isEmpty(response.getTaskDate()) && TextUtils.isEmpty(response.getTaskTime())) {
            txtDue.setVisibility(View.GONE);
        } else {
            txtDue.setVisibility(View.VISIBLE);
        }

        // Location text was set above but the view is always hidden here, whatever the response
        // holds.
        txtLocation.setVisibility(View.GONE);

        // Type "1" is text only, "2" shows an image grid, "3" shows a video thumbnail; other
        // values leave the media block as the layout had it.
        switch (response.getTaskType()) {
            case "1":
                betterViewAnimator.setVisibility(View.GONE);
                break;
            case "2":
                if (response.getImageList() == null || response.getImageList().size() <= 0) {
                    pictureRecyclerView.setVisibility(View.GONE);
                    break;
                }
                // Columns equal the image count up to three: 1 image gives 1 column, 2 give 2, and
                // 5 give 3.
                int spanCount = 3;
                if (response.getImageList().size() <= 3) {
                    spanCount = response.getImageList().size();
                }

                betterViewAnimator.setVisibility(View.VISIBLE);
                betterViewAnimator.setDisplayedChildId(R.id.picture_rycyclerView);

                socialImagesAdapter = new SocialImagesAdapter(getContext());
                pictureRecyclerView.setAdapter(socialImagesAdapter);
                pictureRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

                ImageData img = response.getImageList().get(0);
                // A single image needs its width to derive the height below; a width of 0 would
                // divide by zero, so the media block is hidden and the method returns.
                if (spanCount <= 1 && img.getWidth() == 0) {
                    betterViewAnimator.setVisibility(View.GONE);
                    return;
                }

                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
                // Screen width less a margin on each side, split by column count: with a 1080 px
                // screen, a 16 px margin and 3 columns, (1080 - 32) / 3 = 349 px per cell, square.
                int widthItem = (Utils.getScreenWidth(getContext()) - margin * 2) / spanCount;
                int heightItem = widthItem;
                if (spanCount <= 1) {
                    // A single image keeps its aspect ratio: an 800x600 image at a 1048 px width
                    // gets 1048 * 600 / 800 = 786 px of height.
                    heightItem = widthItem * img.getHeight() / img.getWidth();
                }

                int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.spacing_item_article);
                pictureRecyclerView.addItemDecoration(new SpaceItemDecorationArticle(spacing, spacing, 0, spacing));
                // The grid height is set to one cell's height, whatever the number of images.
                pictureRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightItem));
                socialImagesAdapter.setDataStore(response.getImageList());
                // setClick(true) on the adapter is the last step, after the images are handed
                // over.
                socialImagesAdapter.setClick(true);

                break;
            case "3":
                betterViewAnimator.setVisibility(View.VISIBLE);
                betterViewAnimator.setDisplayedChildId(R.id.flThumbnailVideo);

                // ThumbnailVideo
                int deviceWidth = Utils.getScreenWidth(getContext());
                // The video thumbnail is half the screen width tall, for example 540 px on a 1080
                // px screen.
                flThumbnailVideo.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deviceWidth / 2));
                flThumbnailVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the final response parameter, so the click opens the video path
                        // that was loaded with this detail.
                        Navigator.openVideoActivity(getActivity(), response.getVideoPath());
                    }
                });

                break;
        }
    }

    /**
     * Like type 1 gives the dark color and tag 1; any other value gives red and tag 2. The Integer
     * tag is the like state that onClick and the like error handler read back.
     */
    private void setupLike(int likeType) {
        if (likeType == 1) {
            setColorDrawableLeftAndText(R.color.font_color_dark);
            txtLike.setTag(1);

        } else {
            txtLike.setTag(2);
            setColorDrawableLeftAndText(R.color.color_red);
        }
    }

    /**
     * Tints index 0 of the compound drawables, the left icon, and the text with the same color so
     * icon and label always match.
     */
    private void setColorDrawableLeftAndText(int color) {
        Drawable[] drawables = txtLike.getCompoundDrawables();
        if (drawables.length > 0) {
            drawables[0].setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN);
            txtLike.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.btnPostIt:
                // The tag is null until setupLayout has run for status "1" or "2", so taps before
                // the detail loads, or on other statuses, do nothing.
                if (!TextUtils.isEmpty(taskId) && btnPostIt.getTag() != null) {
                    // Disabled first so a second tap cannot queue a duplicate request. The
                    // listeners turn it back on, except a successful complete, which closes
                    // this fragment instead.
                    btnPostIt.setEnabled(false);
                    // Maps the tag to an action: "1" takes the task and "2" completes it. Any
                    // other tag leaves the button disabled.
                    switch (btnPostIt.getTag().toString()) {
                        case "1":
                            callTakeIt(taskId);
                            break;
                        case "2":
                            callTakeComplete(taskId);
                            break;
                    }
                }
                break;
            case R.id.lnLike:
                // Nothing to toggle before the detail has loaded or before setupLike has set a
                // tag.
                if (response == null || txtLike.getTag() == null) {
                    break;
                }
                // Flips the state: tag 2 becomes 1 and any other tag becomes 2.
                int likeType = txtLike.getTag().equals(2) ? 1 : 2;
                if (!TextUtils.isEmpty(taskId)) {
                    // The request carries the tag value from before the flip, which the server
                    // receives as the like type.
                    callTakeLike(taskId, String.valueOf(txtLike.getTag()));
                }

                // The view and the stored response are updated at once, without waiting for the
                // server; callTakeLike's error listener flips them back.
                setupLike(likeType);
                response.setLikeType(likeType);

                break;
            case R.id.lnComment:
                if (response != null && !TextUtils.isEmpty(taskId)) {
                    // Passes the loaded response so the comment screen can show the task; its
                    // listener refreshes this screen's like colors and comment count. The like
                    // listener updates only the view, not response.
                    TaskCommentFragment fragment = TaskCommentFragment.newInstance(response, taskId);
                    fragment.show(getFragmentManager(), "commentFragment");
                    fragment.setItemListener(new TaskCommentFragment.ItemListener() {
                        @Override
                        public void onLikeItemListener(int likeType) {
                            setupLike(likeType);
                        }

                        @Override
                        public void onTotalCommentItemListener(int total) {
                            setupTotal(total);
                        }
                    });
                }

        }
    }

    private void setupTotal(int total) {
        // Zero gives plain "Comment"; a total of 5 gives "Comment (5)".
        String c = total == 0 ? "Comment" : String.format("Comment (%d)", total);
        txtComment.setText(c);
    }

    /**
     * Called after a successful take. The dialog goes through the child fragment manager, and
     * after DURATION the runnable closes it, closes this fragment and notifies the callback.
     */
    private void showDialog() {
        dialog = DynamicLayoutDialog.newInstance(R.layout.dialog_take_task_success);
        dialog.show(getChildFragmentManager(), "dialog");

        // A Handler made without a looper posts to the current thread's looper, here the main
        // thread on which the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClickCompleteListener();
                }
            }
        }, DURATION);
    }

    private void initView(View view) {
        txtTitleActionBar = (TextView) view.findViewById(R.id.txtTitleActionBar);
        txtTitleActionBar.setText(getString(R.string.task_details_txt_task_details));
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivBack.setImageResource(R.drawable.close_back);

        txtShare = (TextView) view.findViewById(R.id.txtShare);
        betterViewAnimator = (BetterViewAnimator) view.findViewById(R.id.include9);

        btnPostIt = (AppCompatButton) view.findViewById(R.id.btnPostIt);
        btnPostIt.setOnClickListener(this);
        pictureRecyclerView = (RecyclerView) view.findViewById(R.id.picture_rycyclerView);
        flThumbnailVideo = (FrameLayout) view.findViewById(R.id.flThumbnailVideo);

        lnLike = (LinearLayout) view.findViewById(R.id.lnLike);
        lnLike.setOnClickListener(this);

        txtComment = (TextView) view.findViewById(R.id.txtComment);
        lnComment = (LinearLayout) view.findViewById(R.id.lnComment);
        lnComment.setOnClickListener(this);

        txtDue = (TextView) view.findViewById(R.id.txtDue);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        txtLike = (TextView) view.findViewById(R.id.txtLike);
        bvaSwitchView = (BetterViewAnimator) view.findViewById(R.id.bvaSwitchView);
        ivMoreMenu = (ImageView) view.findViewById(R.id.ivMoreMenu);
        txtInformation = (TextView) view.findViewById(R.id.txtInformation);
        txtSignedName = (TextView) view.findViewById(R.id.txtSignedName);
        signedAvatar = (CircleImageView) view.findViewById(R.id.signedAvatar);

        // Built once here and reused by the take and complete calls, which show it before posting
        // and dismiss it in both listeners.
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), getString(R.string.progress_bar_txt_content));

        // DataForm wraps the arguments; without a TASK_ID key no request is made and the screen
        // keeps whatever bvaSwitchView shows by default.
        DataForm dataForm = new DataForm(getArguments());
        if (dataForm.containsKey(TASK_ID)) {
            taskId = dataForm.getString(TASK_ID);
            callTakeDetail(taskId);
        }
    }

    /**
     * Posts a complete request for the current user and task. An API error or network failure
     * re-enables the button. Success leaves it disabled, shows a completion dialog through the
     * activity's fragment manager, and after DURATION closes that dialog and this fragment.
     */
    public void callTakeComplete(String taskId) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.TASK_COMPLETE),
                ResponseContainer.class,
                null,
                prepareTaskRequest(taskId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(final ResponseContainer response) {
                        loadingDialog.dismiss();

                        // Exceptions thrown while handling the response, such as from dialog or
                        // string calls, are caught and printed so the response callback does not
                        // crash the app.
                        try {
                            if (response.hasError()) {
                                btnPostIt.setEnabled(true);
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                invitePeopleDialog = InvitePeopleDialog.newInstance(R.drawable.icon_complete, getString(R.string.task_dialog_complete_title), getString(R.string.task_dialog_complete_title_content),
                                        ContextCompat.getColor(getContext(), R.color.background_white), ContextCompat.getColor(getContext(), R.color.switch_color));
                                invitePeopleDialog.show(getActivity().getFragmentManager(), "dialog");

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        invitePeopleDialog.dismiss();
                                        dismiss();
                                        if (onClickListener != null) {
                                            onClickListener.onClickCompleteListener();
                                        }
                                    }
                                }, DURATION);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        btnPostIt.setEnabled(true);
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CALL_TAKE_COMPLETE");
    }

    /**
     * Builds the user-and-task body; the user id is turned into a string by concatenating with an
     * empty string.
     */
    private TaskRequest prepareTaskRequest(String taskId) {
        TaskRequest taskRequest = new TaskRequest();
        taskRequest.setUserID(LoginHelper.getInstance().userId() + "");
        taskRequest.setTaskID(taskId);

        return taskRequest;
    }

    /**
     * Posts a take request for the current user and task. The button is re-enabled on any response
     * before the error check, and success hands off to showDialog for the timed close.
     */
    public void callTakeIt(String taskId) {
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.TASK_IT),
                ResponseContainer.class,
                null,
                prepareTakeDetailRequest(taskId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(final ResponseContainer response) {
                        loadingDialog.dismiss();
                        btnPostIt.setEnabled(true);
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                showDialog();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        btnPostIt.setEnabled(true);
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CALL_TAKE_DETAIL");
    }

    /**
     * Shows the progress child while loading. Any server response switches to the content view,
     * even one that holds an error code. A network error only reports and leaves the progress view
     * showing.
     */
    public void callTakeDetail(String taskId) {
        bvaSwitchView.setDisplayedChildId(R.id.progressBar);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.TASK_DETAIL),
                ResponseContainer.class,
                null,
                prepareTakeDetailRequest(taskId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(final ResponseContainer response) {
                        bvaSwitchView.setDisplayedChildId(R.id.lnContentLayout);
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                // The parsed detail is kept in the field before setupLayout runs,
                                // because the later like and comment taps read the field.
                                TaskFeedDetailFragment.this.response = response.getResponse(TakeDetailResponse.class);
                                setupLayout(TaskFeedDetailFragment.this.response);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CALL_TAKE_DETAIL");
    }

    /**
     * Same body as prepareTaskRequest: the current user id as a string plus the task id.
     */
    private TaskRequest prepareTakeDetailRequest(String taskId) {
        TaskRequest taskRequest = new TaskRequest();
        taskRequest.setUserID(LoginHelper.getInstance().userId() + "");
        taskRequest.setTaskID(taskId);

        return taskRequest;
    }

    /**
     * Sends the like state without a loading dialog or button lock. The success listener only
     * reports server error codes. The UI was already updated by onClick.
     */
    public void callTakeLike(String taskId, String likeType) {
        GsonRequest<ResponseContainer> request = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.TASK_LIKE),
                ResponseContainer.class,
                null,
                prepareTakeLikeRequest(taskId, likeType),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(final ResponseContainer response) {
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                        // The like was shown at the tap; it is taken back as the server did not store it.
                        if (isAdded() && response != null && txtLike.getTag() != null) {
                            int likeType = txtLike.getTag().equals(2) ? 1 : 2;
                            setupLike(likeType);
                            response.setLikeType(likeType);
                        }
                    }
                });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_CALL_TAKE_LIKE");
    }

    /**
     * Like body: user id as a string, task id and the like type passed in from the tag.
     */
    private TakeLikeRequest prepareTakeLikeRequest(String taskId, String likeType) {
        TakeLikeRequest takeLikeRequest = new TakeLikeRequest();
        takeLikeRequest.setUserID(LoginHelper.getInstance().userId() + "");
        takeLikeRequest.setTaskID(taskId);
        takeLikeRequest.setLikeType(likeType);
        return takeLikeRequest;
    }

    /**
     * Called once a take or complete has finished, after its dialog has shown for DURATION and
     * this fragment has been dismissed.
     */
    public interface OnClickListener {
        void onClickCompleteListener();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
