/*
 * Screen for writing a social post or task and choosing which target it goes to, built on the
 * composer inherited from SocialPostFragment. initLayout binds the target views, reads the target
 * list from SocialFeedLiveListHelper and creates a CategoryFragment picker whose positions match
 * that list's order. Picking a target updates the label and action-bar title and reloads the team
 * list. Posting goes through a confirm dialog and then postArticle. That method hands media posts
 * to UploadSocialFeedServiceListener, creates a text-only task via callApiTaskCreate, or sends a
 * text-only post through socialPost. The static field keeps one shared instance until that
 * instance is destroyed.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.BaseFragmentActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.CategoryAdapter;
import com.fenlano.android.hayyloapp.adapter.data.SocialArticleData;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialPostRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainerArray;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialPostToTypeList;
import com.fenlano.android.hayyloapp.dialog.ConfirmSocialPostDialog;
import com.fenlano.android.hayyloapp.fragment.tasks.SocialPostFragment;
import com.fenlano.android.hayyloapp.util.JsonUtil;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.SocialFeedLiveListHelper;
import com.fenlano.android.hayyloapp.util.Utils;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends SocialPostFragment implements CategoryAdapter.Listener {
    /**
     * One shared instance: newInstance hands back the same fragment until that fragment is
     * destroyed.
     */
    public static ArticleFragment fragment;
    /**
     * Created in socialPostToTypeList only when the target list is not empty. Its selection index
     * is used directly as an index into listSocialPost.
     */
    private CategoryFragment categoryFragment;
    /**
     * Same order as the names given to categoryFragment, so a picker position maps to the same
     * entry here.
     */
    private List<SocialPostToTypeList> listSocialPost;
    private ArimoRegularTextView CustomerTitle;
    private ArimoRegularTextView txtCustomer;
    private UploadSocialFeedServiceListener uploadSocialFeedServiceListener;
    private RefreshDashBoardListener refreshDashBoardListener;

    public static ArticleFragment newInstance() {
        if (fragment == null) {
            fragment = new ArticleFragment();
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it still points to this instance, so a newer
        // instance stays registered.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void initLayout(View view) {
        // The superclass is set up first, then the target views are bound. socialPostToTypeList
        // comes last because it writes into txtCustomer.
        super.initLayout(view);
        initView(view);
        socialPostToTypeList();
    }

    private void initView(View view) {
        txtCustomer = (ArimoRegularTextView) view.findViewById(R.id.txtCustomer);
        txtCustomer.setOnClickListener(this);

        CustomerTitle = (ArimoRegularTextView) view.findViewById(R.id.CustomerTitle);
        CustomerTitle.setOnClickListener(this);

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPostIt:
                // Posting needs a current team, whose size and name appear in the confirm dialog
                // together with the chosen target's name.
                if (mCurrentTeam == null) {
                    break;
                }
                ConfirmSocialPostDialog dialog = ConfirmSocialPostDialog.newInstance(mCurrentTeam.numPeople, mCurrentTeam.name, txtCustomer.getText().toString());
                dialog.show(getFragmentManager(), "confirm");
                dialog.setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postArticle();
                    }
                });
                break;

            case R.id.txtCustomer:
            case R.id.CustomerTitle:
                // mIsShowing stops the picker from being shown twice when either target view is
                // tapped again.
                if (!categoryFragment.mIsShowing) {
                    categoryFragment.show(getActivity().getFragmentManager(), "categoryFragment");
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void postArticle() {
        // Post type "3" uploads one video, resolved from its content Uri to a file path. Type "2"
        // uploads the local path of every image in the adapter. Any other type is text only: it
        // either creates a task for the selected target or posts directly.
        String mediaType = null;
        List<String> listFile = new ArrayList<>();
        String actionType = isTask ? "task" : "post";
        if (postType.equals("3")) {
            String linkUpload = Utils.getPathVideo(getActivity(), Uri.parse(pathVideo));
            mediaType = "3";
            listFile.add(linkUpload);
        } else if (postType.equals("2")) {
            mediaType = "2";
            for (SocialArticleData data : socialPostAdapter.getDataStore()) {
                listFile.add(data.getUrlLocal());
            }
        } else {
            if (actionType.equals("task")) {
                callApiTaskCreate(String.valueOf(listSocialPost.get(categoryFragment.getSelection()).getPostToID()));
            } else {
                loadingDialog.show();
                socialPost();
            }
            return;
        }

        //get due date
        String dueDate = (txtDue.getTag() != null && !txtDue.getTag().toString().equals(getString(R.string.task_details_txt_whenever))) ? txtDue.getTag().toString() : null;
        //get task time
        String timeOfDay = (taskTime != null && !taskTime.equals(getString(R.string.task_details_txt_anytime))) ? taskTime : null;
        //get post to id
        String postToID = String.valueOf(listSocialPost.get(categoryFragment.getSelection()).getPostToID());
        //get post to type
        String postToType = mCurrentTeam != null ? String.valueOf(mCurrentTeam.postToType) : null;

        // With no upload listener registered, a media post sends nothing.
        if(uploadSocialFeedServiceListener != null) {
            uploadSocialFeedServiceListener.onUploadFilesSocialFeed(listFile, mediaType, actionType, dueDate, timeOfDay,
                    txtLocation.getText().toString().trim(), socialPostLayout.getEdtShare().getText().toString().trim(), postToType, postToID);
        }

    }

    @Override
    public void socialPost() {
        GsonRequest<ResponseContainerArray> request =
                new GsonRequest<>(Request.Method.POST,
                        HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.SOCIAL_POST),
                        ResponseContainerArray.class,
                        null,
                        prepareSocialPost(),
                        new Response.Listener<ResponseContainerArray>() {
                            @Override
                            public void onResponse(ResponseContainerArray responseContainer) {
                                try {
                                    postType = "0";
                                    if (refreshDashBoardListener != null)
                                        refreshDashBoardListener.onRefresh(loadingDialog);
                                    if (responseContainer.hasError()) {
                                        HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), responseContainer);

                                    } else {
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

        // Add a request to RequestQueue.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TAG_NAME_SOCIAL_POST");
    }

    /**
     * postToID is set only when the picker's selection is a valid index into the list. postToType
     * is set only when a team is chosen. Video and image content are JSON-encoded only for the
     * matching post type and are null otherwise.
     */
    private SocialPostRequest prepareSocialPost() {
        SocialPostRequest request = new SocialPostRequest();
        request.setUserID("" + LoginHelper.getInstance().userId());
        int postSelection = categoryFragment.getSelection();
        if (listSocialPost.size()  > postSelection) {
            request.setPostToID(String.valueOf(listSocialPost.get(postSelection).getPostToID()));
        }

        if (mCurrentTeam != null) {
            request.setPostToType(String.valueOf(mCurrentTeam.postToType));
        }

        request.setPostType(getPostType());
        request.setTextContent(socialPostLayout.getEdtShare().getText().toString().trim());

        request.setVideoContent(postType.equals("3") ? JsonUtil.toJsonList(videoUrl) : null);
        request.setImageContent(postType.equals("2") ? JsonUtil.toJsonList(imageUrl) : null);

        return request;
    }



    public void socialPostToTypeList() {
        // With an empty target list the fragment dismisses itself and returns before
        // categoryFragment is created.
        listSocialPost = SocialFeedLiveListHelper.getInstance(getContext()).getListSocialPost();
        if (listSocialPost.size() == 0) {
            dismiss();
            return;
        }
        // The activity supplies the starting position, which is both shown as the current target
        // and preselected in the picker.
        int position = ((BaseFragmentActivity) getActivity()).getPostToPosition();
        txtCustomer.setText(listSocialPost.get(position).getName());
        updateUserNamePostTo(listSocialPost.get(position).getName(), listSocialPost.get(position).getPostToID());
        List<String> posts = new ArrayList<>();
        for (SocialPostToTypeList post : listSocialPost) {
            posts.add(post.getName());
        }
        categoryFragment = CategoryFragment.newInstance(posts, position);
        categoryFragment.setListener(this);
    }

    @Override
    public void onClickCategory(String praentCategory) {
        if (categoryFragment == null) {
            return;
        }
        categoryFragment.dismiss();
        txtCustomer.setText(praentCategory);
        updateUserNamePostTo(praentCategory, listSocialPost.get(categoryFragment.getSelection()).getPostToID());
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.fragment_article_post;
    }

    /**
     * Receives everything a media post needs: file paths, media type "2" or "3", action "task" or
     * "post", and the optional due date and time of day.
     */
    public interface UploadSocialFeedServiceListener {
        void onUploadFilesSocialFeed(List<String> uploadArticles, String postType, String actionType, String dueDate,
                                     String timeOfDay,  String location, String comments, String postToType, String postToID);
    }

    /**
     * Gets the loading dialog after a successful text post.
     */
    public interface RefreshDashBoardListener {
        void onRefresh(LoadingDialog loadingDialog);
    }

    public void setRefreshDashBoardListener(RefreshDashBoardListener refreshDashBoardListener) {
        this.refreshDashBoardListener = refreshDashBoardListener;
    }

    public void setUploadSocialFeedServiceListener(UploadSocialFeedServiceListener uploadSocialFeedServiceListener) {
        this.uploadSocialFeedServiceListener = uploadSocialFeedServiceListener;
    }

    /**
     * Sets the action-bar title to "Update for <name>", stores the target id in its tag and loads
     * the team list for that id.
     */
    private void updateUserNamePostTo(String name, int postTo){
        txtTitleActionBar.setText(String.format("Update for %s", name));
        txtTitleActionBar.setTag(postTo);
        loadTeamList(String.valueOf(postTo));
    }
}
