/*
 * Runs a full-screen dialog for composing a team feed post or a task that carries text and either
 * several photos or one video. initLayout wires the views, puts the text input into the adapter
 * and, except in ArticleFragment subclasses, loads the team list and preselects the first team.
 * Media comes in through addTypeData, and the postType field tracks what is attached: "0" for
 * nothing, "2" for photos, "3" for video. Post It opens a confirmation, then postData either hands
 * media file paths to UploadSocialFeedServiceListener or, with no media, sends a task-create or
 * social-post request through Volley and reports success to SocialPostRefreshDashBoardListener.
 * onDismiss clears the draft, and a static field keeps one shared instance until it is destroyed.
 */
package com.fenlano.android.hayyloapp.fragment.tasks;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.fenlano.android.hayyloapp.adapter.SocialPostAdapter;
import com.fenlano.android.hayyloapp.adapter.data.SocialArticleData;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialPostRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialTeamListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.TaskCreateRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainerArray;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialTeamList;
import com.fenlano.android.hayyloapp.dialog.BasePopupInternetDialogFragment;
import com.fenlano.android.hayyloapp.dialog.ConfirmSocialPostDialog;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.InvitePeopleDialog;
import com.fenlano.android.hayyloapp.dialog.LoadingDialogFragment;
import com.fenlano.android.hayyloapp.dialog.PermissionContentDialog;
import com.fenlano.android.hayyloapp.fragment.ArticleFragment;
import com.fenlano.android.hayyloapp.util.JsonUtil;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.SimpleGestureDetector;
import com.fenlano.android.hayyloapp.util.SimpleTextChangedListener;
import com.fenlano.android.hayyloapp.util.SpaceItemDecorationArticle;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.permission.DexterPermission;
import com.fenlano.android.hayyloapp.util.permission.DexterPermissionInstance;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;
import com.fenlano.android.hayyloapp.view.SocialPostInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the adapter's Listener, which calls removeImage when a photo is removed, and as the
 * single click handler for every clickable view found in initView.
 */
public class SocialPostFragment extends BasePopupInternetDialogFragment implements SocialPostAdapter.Listener, View.OnClickListener {

    private ImageView ivBack;
    public TextView txtTitleActionBar;
    private ArimoRegularTextView txtTask;
    /**
     * Video path or URI string, set by showTypeVideo before any thumbnail is read, so it stays set
     * even when no frame can be decoded; cleared when a photo is added or the video is removed
     * through ivClose.
     */
    protected String pathVideo;
    private Dialog dialog, dialog1;
    private RecyclerView rvArticle;
    public SocialPostInputLayout socialPostLayout;
    private ArimoRegularTextView txtPhoto, txtVideo,
            TeamTitle;
    protected ArimoRegularTextView txtDue, txtLocation, txtTeam;
    private ArimoRegularTextView txtArticle;
    private ArimoRegularButton btnPostIt;
    protected SocialPostAdapter socialPostAdapter;
    private ImageView ivFrameVideo, ivMoreMenu;
    private ImageView ivClose;
    private LinearLayout lnArticleVideo;
    private FrameLayout flArticleVideo;
    /**
     * Prefixed to every photo path in showTypeCamera, so the local URLs stored in the adapter are
     * file URIs.
     */
    private String scheme = "file://";
    private TaskDetailsFragment taskDetailsFragment;
    private View rootView;
    /**
     * Uploaded image entries keyed by uuid; this class only removes or clears them, and
     * getPostType returns "2" whenever the list is non-empty.
     */
    protected List<SocialPostRequest.ImageUrl> imageUrl = new ArrayList<>();
    private LinearLayout lnContent;
    private ViewGroup viewGroup;
    private SocialPostRefreshDashBoardListener onRefresh;
    private UploadSocialFeedServiceListener uploadSocialFeedServiceListener;
    /**
     * One random uuid per photo added through showTypeCamera; removeImage drops the matching uuid
     * when the adapter removes that photo.
     */
    private List<String> uuidImageRequest = new ArrayList<>();
    private String mFillterKey;
    protected List<SocialPostRequest.VideoUrl> videoUrl = new ArrayList<>();
    private String taskDate;
    /**
     * True from show() until onDismiss, exposed through isShown().
     */
    private boolean shown = false;
    /**
     * Selects the postData branch: "3" uploads the video, "2" uploads the adapter's photos, and
     * any other value sends a request with no media.
     */
    protected String postType = "0";
    /**
     * Set only by the task details callback and reset in onDismiss; it switches postData to task
     * creation and makes visiblePostIt require text.
     */
    protected boolean isTask = false;
    protected String taskTime;
    /**
     * Preselected by loadTeamList or picked in the team dialog. The Post It handler and
     * prepareTaskCreateRequest read its fields directly, so a team must be loaded or chosen first;
     * visiblePostIt shows the button only when txtTeam has text.
     */
    protected SocialTeamList.SocialTeam mCurrentTeam;
    protected LoadingDialog loadingDialog;
    private SocialTeamList mTeamList;
    LoadingDialogFragment mLoadingDialog;
    PermissionContentDialog mInformPermissionCameraDialog, mInformPermissionVideoDialog;
    private View taskField;
    private InvitePeopleDialog dialogSent;
    private int totalImageSize = 0;
    /**
     * Shared instance returned by newInstance and cleared in onDestroy.
     */
    public static SocialPostFragment fragment;

    public SocialPostFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a fragment only when none is cached, so repeated calls reuse the same dialog object
     * until it is destroyed.
     */
    public static SocialPostFragment newInstance() {
        if (fragment == null) {
            fragment = new SocialPostFragment();
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Clears the cache only if it points at this object, so destroying some other instance
        // leaves the cached one in place.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.fragment_social_post;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }


    @Override
    public void initLayout(View rootView) {
        // Resizing keeps the input above the soft keyboard, and the keyboard starts hidden until
        // the user taps into the recycler.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView(rootView);
        initRecycleView();
        // User types 5 and 8 pass their own userId as the client id, and all others pass
        // clientUserId; postData and prepareSocialPost repeat the same rule.
        if (!(this instanceof ArticleFragment))
            if (LoginHelper.getInstance().userType() == 5 || LoginHelper.getInstance().userType() == 8)
                loadTeamList(String.valueOf(LoginHelper.getInstance().userId()));
            else
                loadTeamList(String.valueOf(LoginHelper.getInstance().clientUserId()));

    }

    /**
     * A single tap on the recycler focuses the text field and opens the keyboard, but only while
     * no photos are attached.
     */
    final GestureDetector gestureDetector = new GestureDetector(getContext(), new SimpleGestureDetector() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (socialPostAdapter.getImageItems() == 0) {
                socialPostLayout.getEdtShare().requestFocus();
                UiUtils.showSoftKeyboard(getActivity(), socialPostLayout.getEdtShare());
            }
            // Returning false means this handler does not report the tap as consumed.
            return false;
        }
    });
    /**
     * Elapsed-realtime timestamp of the last accepted Post It tap, used for the two-second
     * debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Builds the text input and hands it to the adapter, then re-evaluates Post It visibility on
     * every text change and once at the end.
     */
    public void initRecycleView() {
        rvArticle.setNestedScrollingEnabled(false);
        rvArticle.setLayoutManager(new LinearLayoutManager(getActivity()));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated against rvArticle for its layout params but not attached to it; the adapter
        // decides where the view goes.
        socialPostLayout = (SocialPostInputLayout) inflater.inflate(R.layout.layout_social_input, rvArticle, false);
        socialPostAdapter = new SocialPostAdapter(inflater);
        socialPostAdapter.setListener(this);
        socialPostAdapter.setSocialPostLayout(socialPostLayout);
        socialPostAdapter.showSocialPost();
        rvArticle.setAdapter(socialPostAdapter);
        int space = getResources().getDimensionPixelSize(R.dimen.spacing_item_article);
        rvArticle.addItemDecoration(new SpaceItemDecorationArticle(space, space, 0, space));
        socialPostLayout.getEdtShare().addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                visiblePostIt();
            }
        });
        visiblePostIt();

    }

    /**
     * Takes a media type and path from the caller: "2" adds a photo and "3" attaches a video. Any
     * other non-empty type only refreshes visibility, and nothing happens if the type or path is
     * empty. The key is stored in every case.
     */
    public void addTypeData(String typeCamera, String path, String key) {
        this.mFillterKey = key;
        if (!TextUtils.isEmpty(typeCamera) && !TextUtils.isEmpty(path)) {
            switch (typeCamera) {
                case "2":
                    showTypeCamera(path);
                    break;
                case "3":
                    showTypeVideo(path);
                    break;
                default:
                    // Shows the recycler only while photos exist and hides the video frame image.
                    rvArticle.setVisibility(socialPostAdapter.getImageItems() > 0 ? View.VISIBLE : View.GONE);
                    ivFrameVideo.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Resolves the photo path on a background thread: a camera capture left in
     * Navigator.currentPhotoPath wins if that file exists, otherwise the given path is used.
     */
    public void showTypeCamera(String path) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                if ((!TextUtils.isEmpty(Navigator.currentPhotoPath)) && Utils.isImageExist(new File(Navigator.currentPhotoPath))) {
                    return scheme + Navigator.currentPhotoPath;
                } else {
                    return scheme + path;
                }
            }

            @Override
            protected void onPostExecute(String path) {

                if (!TextUtils.isEmpty(path)) {
                    File imageFile = new File(path);
                    totalImageSize += imageFile.length();
                    // The uuid links the adapter item, uuidImageRequest and imageUrl, so
                    // removeImage can find every trace of the photo.
                    String uuidImage = UUID.randomUUID().toString();
                    SocialArticleData socialArticleData = new SocialArticleData();
                    // While any item keeps this flag, disableButtonMessage disables Post It.
                    socialArticleData.setShowDialog(true);
                    socialArticleData.setUrlLocal(path);
                    socialArticleData.setUuid(uuidImage);
                    uuidImageRequest.add(uuidImage);
                    socialPostAdapter.addDataStore(socialArticleData);
                    // Photos and video exclude each other: adding a photo switches to type "2",
                    // empties videoUrl, hides the video frame and drops pathVideo.
                    if (socialPostAdapter.getImageItems() > 0) {
                        postType = "2";
                        videoUrl.clear();
                    }
                    rvArticle.setVisibility(socialPostAdapter.getImageItems() > 0 ? View.VISIBLE : View.GONE);
                    flArticleVideo.setVisibility(View.GONE);
                    pathVideo = null;
                    visiblePostIt();
                }
                // Reset on every result so a later library pick does not reuse an old camera
                // capture.
                Navigator.currentPhotoPath = null;
            }
        }.execute();
    }

    /**
     * Runs on a main-thread Handler after 10 ms. It tries a path-based frame grab first and falls
     * back to a content-URI grab; if both return null, no view or postType changes, although
     * pathVideo is already set.
     */
    public void showTypeVideo(String path) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri selectedImageUri = Uri.parse(path);
                pathVideo = path;
                if (pathVideo != null) {
                    // The thumbnail width is a third of the screen, for example 1080 / 3 = 360 px.
                    // It is passed to scaleCenterCrop after the height taken from
                    // R.dimen.height_social_post_view.
                    int widthVideo = Utils.getScreenWidth(getActivity()) / 3;
                    Bitmap bitmap = getFrameVideo(pathVideo);
                    if (bitmap == null) {
                        bitmap = getFrameVideo(getContext(), selectedImageUri);
                    }
                    if (bitmap != null) {
                        int heightVideo = getResources().getDimensionPixelSize(R.dimen.height_social_post_view);
                        bitmap = Utility.scaleCenterCrop(bitmap, heightVideo, widthVideo);
                        lnArticleVideo.setVisibility(View.VISIBLE);
                        flArticleVideo.setVisibility(View.VISIBLE);
                        ivFrameVideo.setImageBitmap(bitmap);
                        // Attaching a video drops any photos from the adapter and switches
                        // postType to "3".
                        socialPostAdapter.clearDataStore();
                        flArticleVideo.setVisibility(View.VISIBLE);
                        postType = "3";
                        videoUrl.clear();
                        lnArticleVideo.setVisibility(View.GONE);
                        visiblePostIt();
                    }
                }
            }
        }, 10);
    }

    /**
     * Grabs the frame at 1000 microseconds into the video and returns null on any failure; release
     * runs in finally, so the retriever is freed on both paths.
     */
    public Bitmap getFrameVideo(String pathVideo) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(pathVideo);
            bitmap = retriever.getFrameAtTime(1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Same as the path overload, but for content URIs, which need a Context to open.
     */
    public Bitmap getFrameVideo(Context context, Uri pathVideo) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, pathVideo);
            bitmap = retriever.getFrameAtTime(1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Finds and wires every view and creates the loading and permission dialogs up front, so later
     * handlers can show them directly.
     */
    private void initView(View rootView) {
        mLoadingDialog = DialogFactory.createLoadingDialog2(getString(R.string.progress_bar_txt_content));
        mInformPermissionCameraDialog = PermissionContentDialog.newInstance(R.layout.dialog_permission_confirm_camera_photo, R.id.btnNext, false, getString(R.string.permission_camera_photo));
        mInformPermissionVideoDialog = PermissionContentDialog.newInstance(R.layout.dialog_permission_confirm_video, R.id.btnNext, false, getString(R.string.permission_video));
        txtTask = (ArimoRegularTextView) rootView.findViewById(R.id.txtTask);
        txtTask.setOnClickListener(this);
        txtTitleActionBar = (TextView) rootView.findViewById(R.id.txtTitleActionBar);
        // User type 6 sees the client's name in the title, and all other types see their own first
        // name.
        txtTitleActionBar.setText(String.format("Update for %s", LoginHelper.getInstance().userType() == 6 ? LoginHelper.clientName() : LoginHelper.firstName()));
        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivBack.setImageResource(R.drawable.close_back);
        rvArticle = (RecyclerView) rootView.findViewById(R.id.rvArticle);
        ivFrameVideo = (ImageView) rootView.findViewById(R.id.ivFrameVideo);
        txtArticle = (ArimoRegularTextView) rootView.findViewById(R.id.txtArticle);
        lnArticleVideo = (LinearLayout) rootView.findViewById(R.id.lnArticleVideo);
        flArticleVideo = (FrameLayout) rootView.findViewById(R.id.flArticleVideo);
        btnPostIt = (ArimoRegularButton) rootView.findViewById(R.id.btnPostIt);
        btnPostIt.setOnClickListener(this);
        btnPostIt.setBorderWitTextColorAndTextColorSelected("#112549", "#112549", "#283a5b", "#FFFFFF");
        txtPhoto = (ArimoRegularTextView) rootView.findViewById(R.id.txtPhoto);
        txtPhoto.setOnClickListener(this);
        txtVideo = (ArimoRegularTextView) rootView.findViewById(R.id.txtVideo);
        txtVideo.setOnClickListener(this);
        txtTeam = (ArimoRegularTextView) rootView.findViewById(R.id.txtTeam);
        txtTeam.setOnClickListener(this);
        TeamTitle = (ArimoRegularTextView) rootView.findViewById(R.id.TeamTitle);
        TeamTitle.setOnClickListener(this);
        ivMoreMenu = (ImageView) rootView.findViewById(R.id.ivMoreMenu);
        taskField = rootView.findViewById(R.id.taskField);
        taskField.setOnClickListener(this);
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
        int screenWidth = Utils.getScreenWidth(getActivity());
        // Makes the video frame square: full width and a height equal to the screen width, for
        // example 1080 × 1080 px.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
        flArticleVideo.setLayoutParams(linearParams); //causes layout update
        txtDue = (ArimoRegularTextView) rootView.findViewById(R.id.txtDue);
        txtLocation = (ArimoRegularTextView) rootView.findViewById(R.id.txtLocation);
        lnContent = (LinearLayout) rootView.findViewById(R.id.lnContent);
        // Sends recycler touches to gestureDetector so a tap on an empty photo area opens the
        // keyboard.
        rvArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setColorFilter(Color.WHITE);
    }

    /**
     * The photo branch wins when photos exist: Post It is disabled while any item is still
     * flagged, otherwise enabled even if pathVideo is set. With no photos, a set pathVideo
     * disables it, and no media enables it.
     */
    public void disableButtonMessage() {
        LogEx.d("disableButtonMessage", socialPostAdapter.getImageItems() + "|" + TextUtils.isEmpty(pathVideo));
        if (socialPostAdapter.getImageItems() > 0) {
            for (SocialArticleData socialArticleData : socialPostAdapter.getDataStore()) {
                if (socialArticleData.isShowDialog()) {
                    btnPostIt.setEnabled(false);
                    return;
                }
            }
        } else if (!TextUtils.isEmpty(pathVideo)) {
            btnPostIt.setEnabled(false);
            return;
        }
        btnPostIt.setEnabled(true);
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        shown = true;
    }

    /**
     * Clears the text, media, uuid lists, task flag and postType so the reused instance opens
     * empty next time; mCurrentTeam and the due and location views keep their values.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        isTask = false;
        shown = false;
        socialPostLayout.getEdtShare().setText(null);
        ivFrameVideo.setImageBitmap(null);
        flArticleVideo.setVisibility(View.GONE);
        socialPostAdapter.clearData();
        uuidImageRequest.clear();
        Navigator.currentPhotoPath = null;
        imageUrl.clear();
        videoUrl.clear();
        taskDetailsFragment = null;
        postType = "0";
        super.onDismiss(dialog);
    }

    /**
     * Drops the uuid from uuidImageRequest and from matching imageUrl entries; once the adapter
     * holds no photos, postType returns to "0".
     */
    @Override
    public void removeImage(String uuid) {
        if (uuidImageRequest.contains(uuid)) {
            LogEx.v("removeUUID", "removeImage uuidImageRequest " + uuid);
            uuidImageRequest.remove(uuid);
        }
        for (int i = 0; i < imageUrl.size(); i++) {
            if ((imageUrl.get(i).getUuid()).equals(uuid)) {
                LogEx.v("removeUUID", "removeImage imageUrl " + uuid);
                imageUrl.remove(i);
            }
        }
        if (socialPostAdapter.getImageItems() == 0) {
            resetPostType();
        }
        visiblePostIt();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.TeamTitle:
            case R.id.txtTeam:
                // The team dialog is built from mTeamList on every click; choosing a team updates
                // mCurrentTeam and the label that visiblePostIt checks.
                dialog = DialogFactory.createTeamDialog(getActivity(), mTeamList, new DialogFactory.ListenerTeam() {
                    @Override
                    public void onClickTeam(SocialTeamList.SocialTeam mTeam) {
                        mCurrentTeam = mTeam;
                        dialog.dismiss();
                        txtTeam.setText(mTeam.name);
                        visiblePostIt();
                    }
                });
                dialog.show();
                break;
            case R.id.btnPostIt:
                // Taps less than 2000 ms after the last accepted one are ignored. For example,
                // with the last tap at 10,000 ms, a tap at 11,500 ms (1,500 ms later) is dropped,
                // and one at 12,100 ms goes through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Shows the team's member count and name; postData runs only when the user
                // confirms.
                final ConfirmSocialPostDialog confirmSocialPostDialog = ConfirmSocialPostDialog.newInstance(mCurrentTeam.numPeople, mCurrentTeam.name, "");
                confirmSocialPostDialog.show(getFragmentManager(), "confirm");
                confirmSocialPostDialog.setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postData();
                    }
                });
                break;
            case R.id.ivClose:
                // After confirmation, removes the video: hides the frame, clears the path and
                // urls, and sets postType back to "0".
                DialogFactory.showConfirmDialog(getContext(), getContext().getString(R.string.social_post_adapter_dialog_message_video), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flArticleVideo.setVisibility(View.GONE);
                        pathVideo = null;
                        videoUrl.clear();
                        visiblePostIt();
                        resetPostType();
                    }
                }).show();
                break;
            case R.id.taskField:
                // Created once per draft, since onDismiss nulls it. The callback sets isTask,
                // shows the due text and location, keeps the due value in txtDue's tag, and stores
                // the date and time strings for refilling.
                if (taskDetailsFragment == null) {
                    taskDetailsFragment = new TaskDetailsFragment();
                    taskDetailsFragment.setListenerTask(new TaskDetailsFragment.ListenerTask() {
                        @Override
                        public void onReturnTaskListener(String dateTask, String dueDate, String timeTxt, String location) {
                            isTask = true;
                            ivMoreMenu.setVisibility(View.VISIBLE);
                            ivMoreMenu.setImageResource(R.drawable.task_sm_icon);
                            txtTask.setText(R.string.task_txt_due_location);
                            txtDue.setVisibility(View.VISIBLE);
                            txtDue.setText(String.format("%s, %s", dateTask, timeTxt));
                            txtDue.setTag(dueDate);
                            txtLocation.setVisibility(View.VISIBLE);
                            txtLocation.setText(location);
                            taskDate = dateTask;
                            taskTime = timeTxt;
                            visiblePostIt();
                        }
                    });
                }
                // Reopening task details refills the form with the date and time chosen before.
                if (isTask) {
                    taskDetailsFragment.setDataForm(taskDate, taskTime);
                }
                // Skips show() if the task dialog is already up, so it is not added twice.
                if (!taskDetailsFragment.isShown()) {
                    taskDetailsFragment.show(getFragmentManager(), "taskDetailsDialog");
                }
                break;
            case R.id.txtPhoto:
                // Photos need camera and storage permissions, and video also needs audio
                // recording; the explanatory dialog is passed along for the permission flow.
                DexterPermission.withListPermission(v, getActivity(), mInformPermissionCameraDialog, getChildFragmentManager(), new DexterPermissionInstance.PermissionListListenerInstance() {
                    @Override
                    public void onPermissionGranted() {
                        onClickTxtPhoto();
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.txtVideo:
                DexterPermission.withListPermission(v, getActivity(), mInformPermissionVideoDialog, getChildFragmentManager(), new DexterPermissionInstance.PermissionListListenerInstance() {
                    @Override
                    public void onPermissionGranted() {
                        onClickTxtVideo();
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                break;
        }
    }

    /**
     * Each chooser option dismisses the dialog before Navigator opens the camera or the image
     * library.
     */
    private void onClickTxtPhoto() {
        dialog = DialogFactory.createPhoToDialog(getActivity(), new DialogFactory.ListenerPhoto() {
            @Override
            public void onClickTakePhoto() {
                dialog.dismiss();
                Navigator.openTakeImage(getActivity());
            }

            @Override
            public void onClickPhotoLibrary() {
                dialog.dismiss();
                Navigator.openImageLibrary(getActivity());
            }
        });
        dialog.show();
    }

    /**
     * Same pattern as the photo chooser, but for video recording or the video library.
     */
    private void onClickTxtVideo() {
        dialog = DialogFactory.createVideoDialog(getActivity(), new DialogFactory.ListenerVideo() {
            @Override
            public void onClickTakeVideo() {
                dialog.dismiss();
                Navigator.openRecordVideo(getActivity());
            }

            @Override
            public void onClickVideoLibrary() {
                dialog.dismiss();
                Navigator.openVideoLibrary(getActivity());
            }
        });
        dialog.show();
    }

    /**
     * Sends the draft as a "task" when isTask is set, and as a "post" otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void postData() {
        List<String> multiPart = new ArrayList<>();
        String mType = "post";
        if (isTask) {
            mType = "task";
        }
        String mPostType;
        // A video upload has a single part, the file path resolved from the stored URI.
        if (postType.equals("3")) {
            multiPart.add(Utils.getPathVideo(getActivity(), Uri.parse(pathVideo)));
            mPostType = "3";
        } else if (postType.equals("2")) {
            for (SocialArticleData socialArticleData : socialPostAdapter.getDataStore()) {
                multiPart.add(socialArticleData.getUrlLocal());
            }
            mPostType = "2";
        } else {
            // Without media the post is sent directly instead of through the upload listener
            if (mType.equals("task")) {
                callApiTaskCreate(String.valueOf(LoginHelper.getInstance().userType() == 5 || LoginHelper.getInstance().userType() == 8 ? LoginHelper.getInstance().userId() : LoginHelper.getInstance().clientUserId()));
            } else {
                loadingDialog.show();
                socialPost();
            }
            return;
        }
        // Due date and time come out as null when the user chose the "whenever" or "anytime"
        // strings, or when no task details were set.
        String date = null;
        String time = null;
        if (txtDue.getTag() != null) {
            if (!txtDue.getTag().toString().equals(getString(R.string.task_details_txt_whenever))) {
                date = txtDue.getTag().toString();
            }
        }
        if (taskTime != null) {
            if (!taskTime.equals(getString(R.string.task_details_txt_anytime))) {
                time = taskTime;
            }
        }
        String userId = "";
        if (LoginHelper.getInstance().userType() == 5 || LoginHelper.getInstance().userType() == 8) {
            userId = String.valueOf(LoginHelper.getInstance().userId());
        } else {
            userId = String.valueOf(LoginHelper.getInstance().clientUserId());
        }

        String postToType = null;
        if (mCurrentTeam != null) {
            postToType = String.valueOf(mCurrentTeam.postToType);
        }

        // The message is trimmed here, while prepareSocialPost and prepareTaskCreateRequest send
        // the text untrimmed.
        String message = socialPostLayout.getEdtShare().getText().toString().trim();

        // Media posts are sent only through this listener; if none is registered, nothing leaves
        // this method.
        if (uploadSocialFeedServiceListener != null) {
            uploadSocialFeedServiceListener.onUploadFilesSocialFeed(multiPart, mPostType, mType, date, time, txtLocation.getText().toString().trim(), message, postToType, userId);
        }

    }

    /**
     * POSTs prepareSocialPost() to the SOCIAL_POST endpoint. Both outcomes reset postType to "0".
     * On success, the still-showing loadingDialog goes to onRefresh and imageUrl is cleared; on an
     * error response or network failure, the dialog is dismissed here and the error helper reports
     * it.
     */
    public void socialPost() {
        GsonRequest gsonRequest = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.SOCIAL_POST),
                ResponseContainerArray.class,
                null,
                prepareSocialPost(),
                new Response.Listener<ResponseContainerArray>() {
                    @Override
                    public void onResponse(ResponseContainerArray response) {
                        try {
                            postType = "0";
                            if (response.hasError()) {
                                loadingDialog.dismiss();
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                if (onRefresh != null) {
                                    onRefresh.onSocialPostRefresh(loadingDialog);
                                }
                                imageUrl.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        postType = "0";

                        loadingDialog.dismiss();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });

        VolleyHelper.getInstance(getActivity()).addToRequestQueue(gsonRequest, "TAG_NAME_SOCIAL_POST");
    }

    /**
     * The request post type comes from getPostType, which reads the url lists, while the media
     * content fields depend on the postType field. When postData calls this with no media, both
     * content fields are null, and the type is "1" if both lists are empty.
     */
    private SocialPostRequest prepareSocialPost() {
        SocialPostRequest request = new SocialPostRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setPostType(getPostType());
        request.setTextContent(socialPostLayout.getEdtShare().getText().toString());
        request.setVideoContent(postType.equals("3") ? JsonUtil.toJsonList(videoUrl) : null);
        request.setImageContent(postType.equals("2") ? JsonUtil.toJsonList(imageUrl) : null);
        if (LoginHelper.getInstance().userType() == 5 || LoginHelper.getInstance().userType() == 8) {
            request.setPostToID(String.valueOf(LoginHelper.getInstance().userId()));
        } else {
            request.setPostToID(String.valueOf(LoginHelper.getInstance().clientUserId()));
        }
        if (mCurrentTeam != null) {
            request.setPostToType(String.valueOf(mCurrentTeam.postToType));
        }
        return request;
    }

    /**
     * Shows the sent dialog, stamped with the current time, before the request goes out. On
     * success it goes to onTaskCreateRefresh; on an error response or failure it is dismissed
     * here.
     */
    public void callApiTaskCreate(String postToId) {
        initDialogSent();
        dialogSent.setStartDate(Calendar.getInstance().getTime());
        GsonRequest gsonRequest = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.TASK_CREATE),
                ResponseContainer.class,
                null,
                prepareTaskCreateRequest(postToId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            if (response.hasError()) {
                                dialogSent.dismiss();
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                if (onRefresh != null) {
                                    onRefresh.onTaskCreateRefresh(dialogSent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialogSent.dismiss();
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(gsonRequest, "TAG_NAME_CALL_API_TASK_CREATE");
    }

    /**
     * Shown through the activity's framework FragmentManager rather than this fragment's manager.
     */
    private void initDialogSent() {
        dialogSent = InvitePeopleDialog.newInstance(R.drawable.icon_sent, getString(R.string.social_post_txt_sent), getString(R.string.social_post_txt_content),
                ContextCompat.getColor(getContext(), R.color.background_white),
                ContextCompat.getColor(getContext(), R.color.switch_color));
        dialogSent.show(getActivity().getFragmentManager(), "dialog");
    }

    /**
     * Reads txtDue's tag and taskTime directly. Both are set by the same task details callback
     * that sets isTask, which is the only path to callApiTaskCreate. "whenever" and "anytime" are
     * sent as null.
     */
    private TaskCreateRequest prepareTaskCreateRequest(String clientID) {
        TaskCreateRequest request = new TaskCreateRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setPostToType(String.valueOf(mCurrentTeam.postToType));
        request.setClientUserID(clientID);
        request.setPostType(getPostType());
        request.setTextContent(socialPostLayout.getEdtShare().getText().toString());
        String strDueDate = null;

        if (!txtDue.getTag().toString().equals(getString(R.string.task_details_txt_whenever))) {
            strDueDate = txtDue.getTag().toString();
        }
        String strTimeDate = null;
        if (!taskTime.equals(getString(R.string.task_details_txt_anytime))) {
            strTimeDate = taskTime;
        }
        request.setTaskDate(strDueDate);
        request.setTaskTime(strTimeDate);
        request.setTaskLocation(txtLocation.getText().toString());
        request.setVideoContent(postType.equals("3") ? JsonUtil.toJsonList(videoUrl) : null);
        request.setImageContent(postType.equals("2") ? JsonUtil.toJsonList(imageUrl) : null);
        return request;
    }

    /**
     * Images win over video. For example, one image and one video entry give "2", and two empty
     * lists give "1".
     */
    public String getPostType() {
        if (imageUrl.size() > 0)
            return "2";
        if (videoUrl.size() > 0)
            return "3";
        return "1";
    }

    public void setRefreshDashBoardListener(SocialPostRefreshDashBoardListener listener) {
        this.onRefresh = listener;
    }

    public void setUploadSocialFeedServiceListener(UploadSocialFeedServiceListener listener) {
        this.uploadSocialFeedServiceListener = listener;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * Receives the dialog that is still showing after a successful post or task creation.
     */
    public interface SocialPostRefreshDashBoardListener {
        void onSocialPostRefresh(LoadingDialog loadingDialog);

        void onTaskCreateRefresh(InvitePeopleDialog dialogSent);
    }

    /**
     * Receives file paths and form fields for media posts; mFillFrom gets "post" or "task".
     */
    public interface UploadSocialFeedServiceListener {
        void onUploadFilesSocialFeed(List<String> multiPart, String mPostType, String mFillFrom, String mDueDate, String mTimeDate, String mLocation, String mMessage, String postToType, String userID);
    }

    /**
     * Both modes need a non-empty team label. A task also needs trimmed text, while a post needs
     * trimmed text, a visible video frame or at least one photo. For example, blank text with one
     * photo and team "A" shows the button for a post but hides it for a task.
     */
    public void visiblePostIt() {


        if (isTask) {
            if (socialPostLayout.getEdtShare().getText().toString().trim().length() > 0 && !TextUtils.isEmpty(txtTeam.getText())) {
                //TASK POST CREATE
                btnPostIt.setVisibility(View.VISIBLE);
            } else {
                btnPostIt.setVisibility(View.GONE);
            }
        } else {
            if ((socialPostLayout.getEdtShare().getText().toString().trim().length() > 0 || flArticleVideo.getVisibility() == View.VISIBLE || socialPostAdapter.getImageItems() > 0) && !TextUtils.isEmpty(txtTeam.getText())) {
                //SOCIAL POST CREATE
                btnPostIt.setVisibility(View.VISIBLE);
            } else {
                btnPostIt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets postType back to "0", so postData treats the draft as having no media.
     */
    public void resetPostType() {
        postType = "0";
    }


    /**
     * Shows the loading dialog and POSTs for the team list, then selects the first team as
     * default. An empty list leaves the label and mCurrentTeam unchanged. A network failure only
     * dismisses the dialog, with no message.
     */
    protected void loadTeamList(String clientUserId) {
        mLoadingDialog.show(getActivity().getFragmentManager(), "Loading");
        GsonRequest dailyQuoteRequest = new GsonRequest(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.SOCIAL_TEAM_LIST),
                ResponseContainer.class,
                null,
                prepareSocialTeamRequest(clientUserId),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        try {
                            mLoadingDialog.dismiss();
                            if (response.hasError()) {

                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                mTeamList = response.getResponse(SocialTeamList.class);
                                if (mTeamList.teamList.size() > 0) {
                                    txtTeam.setText(mTeamList.teamList.get(0).name);
                                    mCurrentTeam = mTeamList.teamList.get(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadingDialog.dismiss();

                    }
                });

        VolleyHelper.getInstance(getActivity()).addToRequestQueue(dailyQuoteRequest, "TAG_NAME_SOCIAL_TEAM");
    }

    /**
     * The request sends the logged-in userId together with the client id chosen in initLayout.
     */
    private SocialTeamListRequest prepareSocialTeamRequest(String clientUserId) {
        SocialTeamListRequest request = new SocialTeamListRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        request.setClientUserID(clientUserId);
        return request;
    }

}
