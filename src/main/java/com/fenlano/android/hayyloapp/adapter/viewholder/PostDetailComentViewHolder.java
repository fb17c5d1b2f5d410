/*
 * Draws one comment under a post. Unlike the FlexibleAdapter holders here, it extends the
 * BaseHolder of the adapter package and takes only the row view. bindData requests the avatar and
 * fills the writer's name, date and text.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.BaseHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.CommentData;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;

/**
 * A comment under a post: the writer's picture and name, when, and the text.
 */
public class PostDetailComentViewHolder extends BaseHolder<CommentData> {
    private final CircularNetworkImageView ivAvatar;
    private final TextView txtName;
    private final TextView txtDate;
    private final TextView txtContent;

    public PostDetailComentViewHolder(View itemView) {
        super(itemView);
        ivAvatar = (CircularNetworkImageView) itemView.findViewById(R.id.ivAvatar);
        txtName = (TextView) itemView.findViewById(R.id.txtName);
        txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        txtContent = (TextView) itemView.findViewById(R.id.txtContent);
    }

    @Override
    public void bindData(CommentData data) {
        // The avatar is requested center-cropped at the list avatar size for width and height,
        // with the gray default avatar drawable passed alongside the URL.
        Utility.downloadImageScaleCenterCrop(data.getAvatar(), ivAvatar, R.drawable.avatar_default_gray,
                Utility.IMAGE_SIZE_AVATAR_LIST, Utility.IMAGE_SIZE_AVATAR_LIST);
        txtName.setText(data.getUserName());
        txtDate.setText(data.getCreatedDate());
        txtContent.setText(data.getContent());
    }
}
