/*
 * initLayout wires the tabs, the post button and the filter, registers a receiver for upload
 * progress, builds an adapter over posts, sets clientUserID from a worker's saved filter or the
 * client's own id, and adds FeedTaskFragment as a child. onResume shows the page that showTasks
 * names and reloads the posts from SOCIAL_FEED_LIST. clientUserID and showTasks are the state the
 * rest shares: the filter changes clientUserID and reloads the feed and the shown page, and every
 * reloadDataTask call passes that id. Uploads run in UploadSocialFeedService, whose local
 * broadcasts drive the progress text and a reload at the end; likes and deletions change single
 * rows of posts in place.
 */
package com.fenlano.android.hayyloapp.fragment.feed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.fenlano.android.hayyloapp.FenlanoApplication;
import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.BaseHolder;
import com.fenlano.android.hayyloapp.adapter.CategorySocialAdapter;
import com.fenlano.android.hayyloapp.adapter.viewholder.DashBoardRouter;
import com.fenlano.android.hayyloapp.adapter.viewholder.DashBoardTimeLineViewHolder;
import com.fenlano.android.hayyloapp.adapter.viewholder.OnOriginItemChangeListener;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialFeedRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialFeedResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialFitter;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.dialog.IntroduceFeedDialog;
import com.fenlano.android.hayyloapp.dialog.IntroduceInvitePeopleDialog;
import com.fenlano.android.hayyloapp.dialog.InvitePeopleDialog;
import com.fenlano.android.hayyloapp.fragment.ArticleFragment;
import com.fenlano.android.hayyloapp.fragment.BaseFragment;
import com.fenlano.android.hayyloapp.fragment.CategorySocialFragment;
import com.fenlano.android.hayyloapp.fragment.PostDetailFragment;
import com.fenlano.android.hayyloapp.fragment.tasks.CreateTaskFragment;
import com.fenlano.android.hayyloapp.fragment.tasks.SocialPostFragment;
import com.fenlano.android.hayyloapp.service.UploadSocialFeedService;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.util.SocialFeedLiveListHelper;
import com.fenlano.android.hayyloapp.util.listener.SocialFeedLiveListListenner;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed on the main screen: the posts about the client (a worker's: about the client his
 * filter names, or all his clients), each with its likes and comments, and the tasks page
 * (FeedTaskFragment). Clients and family share updates with photos or a video (SocialPostFragment;
 * a worker, about one of his clients: ArticleFragment), their media uploaded by
 * UploadSocialFeedService, and add tasks (CreateTaskFragment).
 */
public class FeedFragment extends BaseFragment implements FenlanoView.HasMenu, FenlanoView.HasTitle,
        FenlanoView.ChangeResourceFrameLayoutContainer, View.OnClickListener, DashBoardRouter,
        OnOriginItemChangeListener, SwipeRefreshLayout.OnRefreshListener,
        SocialPostFragment.SocialPostRefreshDashBoardListener, SocialPostFragment.UploadSocialFeedServiceListener,
        ArticleFragment.UploadSocialFeedServiceListener, CreateTaskFragment.ListenerTask, CategorySocialAdapter.Listener {
    /**
     * Used only as the log tag for the two onFail warnings.
     */
    private static final String TAG = "FeedFragment";
    /** NotificationsFragment: the post (an int id) to open over the feed. */
    public static final String ARG_SOCIAL_ID = "post_detail_newfeed_social_id";

    /**
     * Owned here and read by the adapter: loadFeed replaces it whole, while like updates and
     * deletions change single rows, each followed by the matching notify call.
     */
    private final List<SocialData> posts = new ArrayList<>();
    private RecyclerView.Adapter<BaseHolder> feedAdapter;
    private SwipeRefreshLayout swFeed;
    private TextView txtTabFeed;
    private TextView txtTabTasks;
    private TextView txtFilter;
    private TextView txtNoPosts;
    private TextView txtUpload;
    private View lnFeedPage;
    private View feedTaskContainer;
    private FeedTaskFragment feedTaskFragment;
    private CreateTaskFragment createTaskFragment;
    private CategorySocialFragment filterFragment;
    /**
     * Which page is on screen; onResume reapplies it, so coming back shows the same page, and it
     * starts true when the arguments ask for a task detail.
     */
    private boolean showTasks;
    /** The client the feed is about; empty: all the worker's clients. */
    private String clientUserID = "";

    /**
     * Registered in initLayout and unregistered in onDestroy, so it is tied to the fragment rather
     * than to its view.
     */
    private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUploadProgress(intent);
        }
    };

    public static FeedFragment newInstance(Bundle args) {
        FeedFragment fragment = new FeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 4 gets the filter, the dashboard menu button and ArticleFragment for posting; every
     * other type posts through SocialPostFragment.
     */
    private static boolean isWorker() {
        return LoginHelper.userType() == 4;
    }

    @Override
    protected void initLayout(View view) {
        txtTabFeed = (TextView) view.findViewById(R.id.txtTabFeed);
        txtTabTasks = (TextView) view.findViewById(R.id.txtTabTasks);
        txtFilter = (TextView) view.findViewById(R.id.txtFilter);
        txtNoPosts = (TextView) view.findViewById(R.id.txtNoPosts);
        txtUpload = (TextView) view.findViewById(R.id.txtUpload);
        lnFeedPage = view.findViewById(R.id.lnFeedPage);
        feedTaskContainer = view.findViewById(R.id.feedTaskContainer);
        swFeed = (SwipeRefreshLayout) view.findViewById(R.id.swFeed);
        swFeed.setOnRefreshListener(this);
        txtTabFeed.setOnClickListener(this);
        txtTabTasks.setOnClickListener(this);
        txtFilter.setOnClickListener(this);
        view.findViewById(R.id.layoutSocialPost).setOnClickListener(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(uploadReceiver, new IntentFilter(UploadSocialFeedService.ACTION));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewFeed);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // There is one row type only: each post binds to a DashBoardTimeLineViewHolder that
        // reports back to this fragment as router and as row-change listener.
        feedAdapter = new RecyclerView.Adapter<BaseHolder>() {
            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DashBoardTimeLineViewHolder(getLayoutInflater().inflate(R.layout.adapter_dashboard_timelines_row, parent, false),
                        FeedFragment.this, null, FeedFragment.this);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindViewHolder(BaseHolder holder, int position) {
                holder.bindData(posts.get(position));
            }

            @Override
            public int getItemCount() {
                return posts.size();
            }
        };
        recyclerView.setAdapter(feedAdapter);

        // A worker's client comes from the filter saved on the application object, so it survives
        // leaving the screen; with none saved, clientUserID stays empty and the label uses
        // feed_all_clients.
        if (isWorker()) {
            SocialFitter filter = FenlanoApplication.getsInstance().getSelectedDashboardFilter();
            clientUserID = filter == null ? "" : filter.getClientUserID();
            txtFilter.setVisibility(View.VISIBLE);
            txtFilter.setText(getString(R.string.feed_filter, filter == null ? getString(R.string.feed_all_clients) : filter.getName()));
        } else {
            // A non-worker's feed always uses LoginHelper.clientUserId().
            clientUserID = String.valueOf(LoginHelper.clientUserId());
        }

        // Arguments may be absent; an empty bundle keeps the reads below from failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Bundle taskArgs = new Bundle();
        // Only a "menu_task_detail" kind and its key_task_id are passed on to the tasks page; any
        // other kind gives it empty arguments.
        boolean openTask = "menu_task_detail".equals(args.getString("arg_kind_of_view"));
        if (openTask) {
            taskArgs.putString("arg_kind_of_view", "menu_task_detail");
            taskArgs.putInt("key_task_id", args.getInt("key_task_id"));
        }
        feedTaskFragment = FeedTaskFragment.newInstance(taskArgs);
        // commit() is asynchronous, which is why showPage checks isAdded and getView before
        // reloading the child.
        getChildFragmentManager().beginTransaction().add(R.id.feedTaskContainer, feedTaskFragment).commit();
        showTasks = openTask;
        if (args.containsKey(ARG_SOCIAL_ID)) {
            onOpenPostDetail(String.valueOf(args.getInt(ARG_SOCIAL_ID)), -1); // once: the view is made once
        } else if (!isWorker() && LoginHelper.isIntroductionFeed()) {
            showIntroduction();
        }
    }

    /** The feed's introduction on its first opening; "invite family" goes on to inviting people. */
    private void showIntroduction() {
        IntroduceFeedDialog dialog = new IntroduceFeedDialog();
        dialog.setListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The invite introduction follows the feed dialog's click only when its own flag
                // also holds.
                if (LoginHelper.isIntroductionInvitePeople()) {
                    new IntroduceInvitePeopleDialog().show(getChildFragmentManager(), "IntroduceInvitePeopleDialog");
                }
            }
        });
        dialog.show(getChildFragmentManager(), "IntroduceFeedDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either may be null; when both are present, the button is shown to workers only and its
        // taps open the filter through onClick.
        if (mActivity != null && mActivity.getMenuDashboardFeed() != null) {
            mActivity.setVisibleMemuDashboardFeed(isWorker() ? View.VISIBLE : View.GONE);
            mActivity.getMenuDashboardFeed().setOnClickListener(this);
        }
        // This also reloads the tasks when that page is the one showing.
        showPage(showTasks);
        // Each resume reloads the posts, so posts made elsewhere show on return.
        loadFeed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uploadReceiver);
    }

    @Override
    public void onClick(View v) {
        // ivMenuDashboardFeed is the activity's button wired in onResume; it shares the filter
        // case with txtFilter, and showFilter itself ignores non-workers.
        switch (v.getId()) {
            case R.id.txtTabFeed:
                showPage(false);
                break;
            case R.id.txtTabTasks:
                showPage(true);
                break;
            case R.id.layoutSocialPost:
                openSocialPost();
                break;
            case R.id.txtFilter:
            case R.id.ivMenuDashboardFeed:
                showFilter();
                break;
        }
    }

    /** The posts, or the tasks of the feed's client (a worker's: of all his clients when none is chosen). */
    private void showPage(boolean tasks) {
        showTasks = tasks;
        lnFeedPage.setVisibility(tasks ? View.GONE : View.VISIBLE);
        feedTaskContainer.setVisibility(tasks ? View.VISIBLE : View.GONE);
        txtTabTasks.setTextColor(ContextCompat.getColor(getContext(), tasks ? R.color.colorPrimary : R.color.font_color_gray));
        txtTabFeed.setTextColor(ContextCompat.getColor(getContext(), tasks ? R.color.font_color_gray : R.color.colorPrimary));
        // The tasks reload only when that page is shown and the child has its view. The flag is
        // true just for a worker with no client chosen: a worker with an empty id gives true,
        // while a worker with a chosen client or any non-worker gives false.
        if (tasks && feedTaskFragment.isAdded() && feedTaskFragment.getView() != null) {
            feedTaskFragment.reloadDataTask(clientUserID, isWorker() && TextUtils.isEmpty(clientUserID));
        }
    }

    @Override
    public void onRefresh() {
        loadFeed();
    }

    /** SOCIAL_FEED_LIST: the posts about the feed's client, newest first. */
    public void loadFeed() {
        SocialFeedRequest body = new SocialFeedRequest();
        body.setUserID(LoginHelper.userId() + "");
        body.setClientUserID(clientUserID);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SOCIAL_FEED_LIST),
                ResponseContainer.class, null, body, response -> {
            // The spinner stops before the isAdded check, so it stops even when the result is
            // dropped.
            swFeed.setRefreshing(false);
            if (!isAdded()) {
                return;
            }
            if (response.hasError()) {
                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                return;
            }
            // Clearing before adding replaces the list, so two refreshes do not duplicate posts.
            posts.clear();
            posts.addAll(response.getResponse(SocialFeedResponse.class).getSocialData());
            feedAdapter.notifyDataSetChanged();
            // An empty result shows txtNoPosts; any post hides it.
            txtNoPosts.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            swFeed.setRefreshing(false);
            HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
        });
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_SOCIAL_FEED_LIST");
    }

    /** The post screen of the user: a worker's names the client the post is about. */
    private void openSocialPost() {
        if (isWorker()) {
            // A worker's list of clients to post about is fetched first; only its success opens
            // ArticleFragment, and a failure is just logged.
            SocialFeedLiveListHelper.getInstance(getContext()).updatePostList(new SocialFeedLiveListListenner() {
                @Override
                public void onSuccess() {
                    ArticleFragment article = ArticleFragment.newInstance();
                    article.setUploadSocialFeedServiceListener((ArticleFragment.UploadSocialFeedServiceListener) FeedFragment.this);
                    article.setRefreshDashBoardListener((SocialPostFragment.SocialPostRefreshDashBoardListener) FeedFragment.this);
                    // This listener passes the post screen's loading dialog to
                    // onSocialPostRefresh, the same path a client's post ends on.
                    article.setRefreshDashBoardListener(new ArticleFragment.RefreshDashBoardListener() {
                        @Override
                        public void onRefresh(LoadingDialog loadingDialog) {
                            onSocialPostRefresh(loadingDialog);
                        }
                    });
                    // The fragment may have left while the list loaded, so isAdded is checked
                    // before showing.
                    if (isAdded() && !article.isShown()) {
                        article.show(getChildFragmentManager(), "ArticleFragment");
                    }
                }

                @Override
                public void onFail() {
                    LogEx.w(TAG, "no clients to post about");
                }
            });
            return;
        }
        SocialPostFragment post = SocialPostFragment.newInstance();
        post.setRefreshDashBoardListener(this);
        post.setUploadSocialFeedServiceListener(this);
        if (!post.isShown()) {
            post.show(getChildFragmentManager(), "SocialPostFragment");
        }
    }

    @Override
    public void onSocialPostRefresh(LoadingDialog loadingDialog) {
        // The steps run in order: dismiss, close the post screen, then reload, so the new post
        // appears in the feed.
        loadingDialog.dismiss();
        hideAddFragment();
        loadFeed();
    }

    @Override
    public void onTaskCreateRefresh(InvitePeopleDialog dialogSent) {
        feedTaskFragment.reloadDataTask(clientUserID, isWorker() && TextUtils.isEmpty(clientUserID)); // the Tasks tab may be unopened
        feedTaskFragment.onRefresh(dialogSent);
    }

    /** A post or task with photos or a video: UploadSocialFeedService uploads them, then posts it. */
    @Override
    public void onUploadFilesSocialFeed(List<String> multiPart, String mPostType, String mFillFrom, String mDueDate,
                                       String mTimeDate, String mLocation, String mMessage, String postToType, String userID) {
        // The files are copied into an ArrayList because putStringArrayListExtra takes only that
        // type.
        Intent intent = new Intent(getContext(), UploadSocialFeedService.class)
                .putStringArrayListExtra(UploadSocialFeedService.LIST_FILE, new ArrayList<>(multiPart))
                .putExtra(UploadSocialFeedService.TYPE_FILE, mPostType)
                .putExtra(UploadSocialFeedService.KIND_TASK_OR_POST, mFillFrom)
                .putExtra(UploadSocialFeedService.DUE, mDueDate)
                .putExtra(UploadSocialFeedService.TIME, mTimeDate)
                .putExtra(UploadSocialFeedService.LOCATION, mLocation)
                .putExtra(UploadSocialFeedService.SHARE, mMessage)
                .putExtra(UploadSocialFeedService.POST_TO_TYPE, postToType)
                .putExtra(UploadSocialFeedService.POST_TO_ID, userID);
        // The service's static stopService flag is cleared before each start.
        UploadSocialFeedService.stopService = false;
        getContext().startService(intent);
        // The text starts at 0, and onUploadProgress updates it from the service's broadcasts.
        txtUpload.setText(getString(R.string.feed_uploading, 0));
        txtUpload.setVisibility(View.VISIBLE);
        // The post screen closes at once; the post shows in the feed only after the last upload
        // broadcast.
        hideAddFragment();
    }

    /** UploadSocialFeedService's progress; at the end the feed (or the tasks) shows the new post. */
    private void onUploadProgress(Intent intent) {
        int total = intent.getIntExtra(UploadSocialFeedService.TOTAL_FILE_SIZE, 0);
        int current = intent.getIntExtra(UploadSocialFeedService.CURRENT_FILE_SIZE, 0);
        // A missing SEND_FILE_SUCCESS counts as success, and a zero or missing total returns here
        // before the division below.
        if (!intent.getBooleanExtra(UploadSocialFeedService.SEND_FILE_SUCCESS, true) || total <= 0) {
            return; // waiting for the network
        }
        // 100L makes the product a long: at current 30,000,000 of total 40,000,000, 100 ×
        // 30,000,000 is 3,000,000,000, past the int range, and the long division gives 75.
        txtUpload.setText(getString(R.string.feed_uploading, (int) (100L * current / total)));
        // Reaching or passing the total ends the upload: the text hides, SEND_ERROR_MESSAGE shows
        // a dialog, and the feed reloads.
        if (current >= total) {
            txtUpload.setVisibility(View.GONE);
            if (intent.getBooleanExtra(UploadSocialFeedService.SEND_ERROR_MESSAGE, false)) {
                HandleErrorResponseHelper.getInstance().showDialogWithMessage(getActivity(), getString(R.string.feed_upload_failed));
            }
            loadFeed();
            // The tasks reload here only while their page shows; otherwise showPage reloads them
            // when that page opens.
            if (showTasks) {
                feedTaskFragment.onRefresh();
            }
        }
    }

    /**
     * The camera's or a library's answer (to MainActivity) while a post is written: its photo
     * ("2", a file path) or video ("3", its uri) joins the post.
     */
    public static void onMediaResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // ArticleFragment's screen wins while it is shown; otherwise SocialPostFragment's is used.
        SocialPostFragment post = ArticleFragment.fragment != null && ArticleFragment.fragment.isShown()
                ? ArticleFragment.fragment : SocialPostFragment.fragment;
        // Only a successful result with a post screen still shown is used; anything else is
        // dropped silently.
        if (resultCode != Activity.RESULT_OK || post == null || !post.isShown()) {
            return;
        }
        if (requestCode == Navigator.REQUEST_TAKE_IMAGE) {
            // A camera photo does not read data; its path comes from Navigator.currentPhotoPath.
            post.addTypeData("2", Navigator.currentPhotoPath, null);
        } else if (requestCode == Navigator.REQUEST_IMAGE_LIBRARY && data != null && data.getData() != null) {
            String path = Utility.getRealPathFromURI(data.getData()).first;
            // When the resolved path is empty or names no existing file,
            // Utils.pickedExistingPicture gives a file from the uri and its absolute path is used
            // instead.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                path = Utils.pickedExistingPicture(activity, data.getData()).getAbsolutePath();
            }
            post.addTypeData("2", path, null);
        } else if ((requestCode == Navigator.REQUEST_RECORD_VIDEO || requestCode == Navigator.REQUEST_VIDEO_LIBRARY)
                && data != null && data.getData() != null) {
            // Videos keep the uri as text rather than a file path.
            post.addTypeData("3", data.getData().toString(), null);
        }
    }

    /** FeedTaskFragment's add button: a new task for the feed's client (a worker first picks one). */
    public void addTask() {
        // An empty id means no client is chosen: a worker gets the filter instead, and for a
        // non-worker showFilter returns at once, so nothing happens.
        if (TextUtils.isEmpty(clientUserID)) {
            showFilter();
            return;
        }
        createTaskFragment = CreateTaskFragment.newInstance(clientUserID);
        createTaskFragment.setListenerTask(this);
        createTaskFragment.show(getChildFragmentManager(), "CreateTaskFragment");
    }

    @Override
    public void refreshTask(LoadingDialog loadingDialog) {
        feedTaskFragment.onRefresh(loadingDialog);
    }

    @Override
    public void refreshTask(InvitePeopleDialog invitePeopleDialog) {
        feedTaskFragment.onRefresh(invitePeopleDialog);
    }

    /** Closes the new task or new post screen once what it sent shows in the list. */
    public void hideAddFragment() {
        if (createTaskFragment != null && createTaskFragment.isShown()) {
            createTaskFragment.dismiss();
        }
        // Either post screen may be open, a client's SocialPostFragment or a worker's
        // ArticleFragment, so both static references are checked.
        for (SocialPostFragment post : new SocialPostFragment[]{SocialPostFragment.fragment, ArticleFragment.fragment}) {
            if (post != null && post.isShown()) {
                post.dismiss();
            }
        }
    }

    /** A worker's feed filter: all his clients, or one of them. */
    private void showFilter() {
        if (!isWorker()) {
            return;
        }
        SocialFeedLiveListHelper.getInstance(getContext()).updateFillterList(new SocialFeedLiveListListenner() {
            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                // The first entry, all clients, carries an empty id, the same value clientUserID
                // uses for all.
                List<SocialFitter> filters = new ArrayList<>();
                filters.add(new SocialFitter(getString(R.string.feed_all_clients), ""));
                // position ends as the index the current client takes in filters: with clients A
                // and B and clientUserID equal to B's id, A goes in at 1 and B at 2, so position
                // is 2; with no match it stays at 0, all clients.
                int position = 0;
                for (ClientLocationData client : SocialFeedLiveListHelper.getInstance(getContext()).getLocationList()) {
                    if (client.getClientID().equals(clientUserID)) {
                        position = filters.size();
                    }
                    filters.add(new SocialFitter(client.clientName, client.getClientID()));
                }
                filterFragment = CategorySocialFragment.newInstance(filters, position);
                filterFragment.setListener(FeedFragment.this);
                // Shown with the activity's getFragmentManager(), not the child manager the other
                // dialogs use.
                filterFragment.show(getActivity().getFragmentManager(), "CategorySocialFragment");
            }

            @Override
            public void onFail() {
                LogEx.w(TAG, "no clients to filter the feed by");
            }
        });
    }

    @Override
    public void onClickCategory(SocialFitter filter) {
        if (filterFragment != null) {
            filterFragment.dismiss();
        }
        // Saving it on the application object lets initLayout restore it when the feed is made
        // again.
        FenlanoApplication.getsInstance().setSelectedDashboardFilter(filter);
        clientUserID = filter.getClientUserID();
        txtFilter.setText(getString(R.string.feed_filter, filter.getName()));
        loadFeed();
        // Reapplying the page reloads the tasks for the new client if that page is showing.
        showPage(showTasks);
    }

    @Override
    public void onOpenPostDetail(String socialId, final int position) {
        PostDetailFragment detail = PostDetailFragment.getInstance(socialId, position);
        detail.setCallback(new PostDetailFragment.Callback() {
            @Override
            public void onUpdateLikeCount(int likeType, int totalLikeCount) {
                // A position of -1, as when the post was opened from ARG_SOCIAL_ID, or one past
                // the list leaves the rows untouched.
                if (position >= 0 && position < posts.size()) {
                    // likeType is what the tap did (1 liked); the row's type is what its next tap does
                    posts.get(position).setLikeType(likeType == 1 ? 2 : 1);
                    // For example, likeType 1 with a total of 5 makes the row type 2 with 5 likes,
                    // and only that row is redrawn.
                    posts.get(position).setTotalLike(totalLikeCount);
                    feedAdapter.notifyItemChanged(position);
                }
            }
        });
        detail.show(getChildFragmentManager(), "PostDetailFragment");
    }

    @Override
    public void onDeleteRow(final String socialId, int position) {
        // The post is deleted only after the user confirms.
        DialogFactory.showConfirmDialog(getContext(), getString(R.string.feed_delete_post_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePost(socialId);
            }
        }).show();
    }

    /** SOCIAL_POST_DELETE, then the post leaves the list. */
    private void deletePost(final String socialId) {
        SocialRequest body = new SocialRequest();
        body.setUserID(LoginHelper.userId() + "");
        body.setSocialID(socialId);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SOCIAL_POST_DELETE),
                ResponseContainer.class, null, body, response -> {
            if (response.hasError()) {
                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                return;
            }
            // The row is found by social id, not by the position the row reported, so a list
            // reloaded meanwhile still loses the right post; the loop stops at the first match.
            for (int i = 0; i < posts.size(); i++) {
                if (socialId.equals(posts.get(i).getSocialID())) {
                    posts.remove(i);
                    feedAdapter.notifyItemRemoved(i);
                    break;
                }
            }
            // Deleting the last post shows txtNoPosts.
            txtNoPosts.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error));
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_SOCIAL_POST_DELETE");
    }

    @Override
    public void notifyItemDataChange(int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            feedAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_feed;
    }

    @Override
    public void onCommonDialogClick(String tag, String button) {
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @Override
    protected int setImageHeaderResourceId() {
        return 0;
    }

    @Override
    public int getNewResourceId() {
        return R.id.main_content_outside_nestedscrollview;
    }

    @Override
    public String getTextTitle() {
        return getString(R.string.leftmenu_feed);
    }
}
