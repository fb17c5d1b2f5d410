/*
 * Shows one comment of a task in a FlexibleAdapter list. The item holds the comment and supplies
 * the comment row layout. Its nested Holder finds the avatar and three text views once. On each
 * bind it requests the writer's avatar and fills name, date and content from the comment. Comments
 * are compared by identity, so two items for the same comment are distinct rows.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.BaseHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TaskCommentData;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * One comment on a task: the writer's picture and name, when, and the text.
 */
public class TaskCommentItem extends AbstractFlexibleItem<TaskCommentItem.Holder> {
    private final TaskCommentData.CommentData comment;

    public TaskCommentItem(TaskCommentData.CommentData comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object o) {
        // Identity only: lookups by equals find this exact item and no other, even one wrapping
        // the same comment.
        return o == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_post_detail_comment_row;
    }

    @Override
    public Holder createViewHolder(View view, FlexibleAdapter adapter) {
        return new Holder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, Holder holder, int position, List payloads) {
        holder.bindViewData(comment);
    }

    static class Holder extends BaseHolder<TaskCommentData.CommentData> {
        private final CircularNetworkImageView ivAvatar;
        private final TextView txtName;
        private final TextView txtDate;
        private final TextView txtContent;

        Holder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ivAvatar = (CircularNetworkImageView) view.findViewById(R.id.ivAvatar);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtContent = (TextView) view.findViewById(R.id.txtContent);
        }

        @Override
        protected void bindData(TaskCommentData.CommentData data) {
            // Requests the writer's picture at the list avatar size for both width and height,
            // cropped to the center. The gray default avatar drawable is passed as the third
            // argument.
            Utility.downloadImageScaleCenterCrop(data.getAvatar(), ivAvatar, R.drawable.avatar_default_gray,
                    Utility.IMAGE_SIZE_AVATAR_LIST, Utility.IMAGE_SIZE_AVATAR_LIST);
            // Each text is set on every bind, so a recycled holder never keeps a previous
            // comment's text.
            txtName.setText(data.getUserName());
            txtDate.setText(data.getCreatedDate());
            txtContent.setText(data.getContent());
        }
    }
}
