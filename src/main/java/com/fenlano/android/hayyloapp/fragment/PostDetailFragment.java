package com.fenlano.android.hayyloapp.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;

/**
 * A social post shown over the screen, opened by its id. This is its plainest form: the post's
 * content, comments and likes come with the feed's issue (job 26), which fills this dialog in.
 */
public class PostDetailFragment extends DialogFragment {
    public static final String ARG_SOCIAL_POST_ID = "arg_social_post_id";
    /** The post's position in the list it was opened from, or -1 when opened on its own. */
    public static final String ARG_POSITION = "arg_position";

    /** Told when a like on the post changes its count, so the list it came from can follow. */
    public interface Callback {
        void onUpdateLikeCount(int likeType, int totalLikeCount);
    }

    public static PostDetailFragment getInstance(String socialPostId, int position) {
        Bundle args = new Bundle();
        args.putString(ARG_SOCIAL_POST_ID, socialPostId);
        args.putInt(ARG_POSITION, position);
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_detail, container, false);
    }
}
