/*
 * Runs as a frameless support DialogFragment. onCreateView reads the post id, sets up the list and
 * starts loading the post. Each load replaces the adapter's post and comment data, attaches the
 * adapter on the first answer only, and scrolls to the last item. Sending a comment posts it; on
 * success the box is cleared and the whole post is loaded again. The callback set before creation
 * is handed to the adapter. On dismiss, a parent FeedFragment reloads its feed.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.Request;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.PostDetailCommentAdapter;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialCommentRequest;
import com.fenlano.android.hayyloapp.conn.appfront.request.SocialRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.PostDetailResponse;
import com.fenlano.android.hayyloapp.fragment.feed.FeedFragment;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utils;

/**
 * A social post shown over the screen, opened by its id: the post with its likes, its comments
 * (SOCIAL_POST_DETAIL) and a comment to add (SOCIAL_POST_COMMENT). Closed over the feed, the feed
 * reloads so its comment counts follow.
 */
public class PostDetailFragment extends DialogFragment implements View.OnClickListener {
    public static final String ARG_SOCIAL_POST_ID = "arg_social_post_id";
    /** The post's position in the list it was opened from, or -1 when opened on its own. */
    public static final String ARG_POSITION = "arg_position";

    private RecyclerView recyclerView;
    private EditText edtComment;
    private PostDetailCommentAdapter adapter;
    private Callback callback;
    private String socialId;

    /** Told when a like on the post changes its count, so the list it came from can follow. */
    public interface Callback {
        void onUpdateLikeCount(int likeType, int totalLikeCount);
    }

    /**
     * The id and position go into the arguments and survive recreation; the callback does not and
     * is set separately.
     */
    public static PostDetailFragment getInstance(String socialPostId, int position) {
        Bundle args = new Bundle();
        args.putString(ARG_SOCIAL_POST_ID, socialPostId);
        args.putInt(ARG_POSITION, position);
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before onCreateView, which copies the callback into the adapter; a later call
     * does not reach the adapter.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog's own frame, so the layout and the app's panel style
        // decide the look.
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_detail, container, false);
        socialId = getArguments().getString(ARG_SOCIAL_POST_ID);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The position falls back to -1 when the argument is missing.
        adapter = new PostDetailCommentAdapter(inflater, getArguments().getInt(ARG_POSITION, -1));
        adapter.setCallback(callback);
        edtComment = (EditText) view.findViewById(R.id.edtComment);
        view.findViewById(R.id.ivBack).setOnClickListener(this);
        view.findViewById(R.id.btnSend).setOnClickListener(this);
        // The first load starts before the view is returned; the list has no adapter until the
        // answer arrives.
        loadPost();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            dismiss();
        } else if (v.getId() == R.id.btnSend && !TextUtils.isEmpty(edtComment.getText().toString().trim())) {
            postComment(edtComment.getText().toString().trim());
            // The keyboard is hidden as soon as the send starts, without waiting for the answer.
            Utils.hideSoftKeyboard(getActivity());
        }
    }

    /** SOCIAL_POST_DETAIL: the post over its comments; the list shows once the post is there. */
    private void loadPost() {
        SocialRequest body = new SocialRequest();
        body.setUserID(LoginHelper.userId() + "");
        body.setSocialID(socialId);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SOCIAL_POST_DETAIL),
                ResponseContainer.class, null, body, response -> {
            // The answer may arrive after the dialog closed; without this check, getActivity and
            // the views could already be gone.
            if (!isAdded()) {
                return;
            }
            if (response.hasError()) {
                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                return;
            }
            PostDetailResponse detail = response.getResponse(PostDetailResponse.class);
            adapter.setNewFeedData(detail.getSocialData());
            adapter.setCommentList(detail.getCommentData());
            // The adapter is attached only on the first answer, so reloads after a comment update
            // the same adapter instead of setting the list up again.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            }
            // Scrolls to the last item: with 3 items it goes to position 2.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }, error -> HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error));
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_SOCIAL_POST_DETAIL");
    }

    /** SOCIAL_POST_COMMENT, then the post and its comments again. */
    private void postComment(String content) {
        SocialCommentRequest body = new SocialCommentRequest();
        body.setUserID(LoginHelper.userId() + "");
        body.setSocialID(socialId);
        body.setContent(content);
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getContext(), HttpSharedPreference.BaseAPIKind.SOCIAL_POST_COMMENT),
                ResponseContainer.class, null, body, response -> {
            if (!isAdded()) {
                return;
            }
            if (response.hasError()) {
                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                return;
            }
            // The box is cleared only after the server accepted the comment, so a failed send
            // keeps the text for another try.
            edtComment.setText(null);
            // Reloads the whole post instead of adding the comment locally, so the list shows what
            // the server holds.
            loadPost();
        }, error -> HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error));
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request, "TAG_NAME_SOCIAL_POST_COMMENT");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a FeedFragment parent is reloaded; when the dialog was shown from anywhere else,
        // dismissing does nothing more.
        if (getParentFragment() instanceof FeedFragment) {
            ((FeedFragment) getParentFragment()).loadFeed();
        }
    }
}
