/*
 * Shows one post followed by its comments in a RecyclerView: position 0 is the post in
 * mNewfeedData, and positions from 1 are commentDataList entries shifted by one. getItemViewType
 * picks the post's row type, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * passes each holder its item. Post holders get this adapter as their OnFirstItemChangeListener so
 * they can have row 0 redrawn.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.BaseHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.CommentData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialData;
import com.fenlano.android.hayyloapp.fragment.PostDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class PostDetailCommentAdapter extends RecyclerView.Adapter<BaseHolder> implements OnFirstItemChangeListener {
    public static final int ITEM_NEWFEED = 0;
    public static final int ITEM_COMMENT = 1;
    private LayoutInflater inflater;
    private List<CommentData> commentDataList = new ArrayList<>();
    private SocialData mNewfeedData;
    private int mNewFeedPosition;
    private PostDetailFragment.Callback callback;

    public PostDetailCommentAdapter(LayoutInflater inflater, int position) {
        this.inflater = inflater;
        mNewFeedPosition = position;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // offer posts use their layout id as view type
        if (viewType == R.layout.adapter_dashboard_offer_row) {
            // Offer rows use the layout id as their view type, so it is inflated directly. It is
            // checked before the switch because the switch's default would otherwise treat it as a
            // comment.
            OfferTimeLineViewHolder offerHolder = new OfferTimeLineViewHolder((inflater.inflate(viewType, parent, false)), null, this, null);
            // The callback is copied into each holder when it is created, so setCallback must run
            // before the first layout. Holders already built keep the old value.
            offerHolder.setCallback(callback);
            return offerHolder;
        }

        switch (viewType) {
            case ITEM_NEWFEED:
                DashBoardTimeLineViewHolder holder = new DashBoardTimeLineViewHolder((inflater.inflate(R.layout.adapter_dashboard_timelines_row, parent, false)), null, this, null);
                holder.setCallback(callback);
                holder.hideDeleteRow();
                return holder;

            default:
                return new PostDetailComentViewHolder((inflater.inflate(R.layout.adapter_post_detail_comment_row, parent, false)));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (isNewfeedItem(position))
            holder.bindData(mNewfeedData);
        else
            holder.bindData(commentDataList.get(position - 1));
    }

    public void setCommentList(List<CommentData> list) {
        commentDataList.clear();
        commentDataList = list;
        notifyDataSetChanged();
    }

    public void addCommentList(CommentData data) {
        commentDataList.add(data);
        // The new comment's row is the last one: with 3 comments, adding a fourth gives a count of
        // 5 and inserts at position 4.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setNewFeedData(SocialData data) {
        mNewfeedData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isNewfeedItem(position)) {
            // social type 8 is an offer post
            if (!TextUtils.isEmpty(mNewfeedData.getSocialType())
                    && Integer.parseInt(mNewfeedData.getSocialType()) == 8) {

                return R.layout.adapter_dashboard_offer_row;
            }

            return ITEM_NEWFEED;
        }

        return ITEM_COMMENT;
    }

    @Override
    public int getItemCount() {
        return commentDataList.size() + 1;
    }

    @Override
    public void notifyFirstItemChange() {
        // Any exception from the notification is printed and swallowed, so the holder that asked
        // for the refresh keeps running.
        try {
            notifyItemChanged(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(PostDetailFragment.Callback callback) {
        this.callback = callback;
    }

    public boolean isNewfeedItem(int position) {
        return position == ITEM_NEWFEED;
    }
}
