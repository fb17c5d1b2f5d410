/*
 * Draws a task's detail above its comments and lets the user like it. bindData fills avatar, name,
 * text, like color and comment count from the TakeDetailResponse. bindEvent runs after it on each
 * bind and wires the like text. A tap toggles the like at once, redraws and tells the listener
 * while a POST to the TASK_LIKE endpoint runs. If that request fails, the toggle is undone and the
 * listener is told again.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.TakeLikeRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeDetailResponse;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;

import java.util.Locale;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * The task over its comments: who posted it, its text, and its like (TASK_LIKE) and comment count.
 */
public class TaskCommentHeaderHolder extends BaseHolder<TakeDetailResponse> {
    private final CircularNetworkImageView ivAvatar;
    private final TextView txtName;
    private final TextView txtContent;
    private final TextView txtLike;
    private final TextView txtComment;
    /**
     * May be null; every call to it is guarded.
     */
    private final ItemListener listener;

    public TaskCommentHeaderHolder(View view, FlexibleAdapter adapter, ItemListener listener) {
        super(view, adapter);
        ivAvatar = (CircularNetworkImageView) view.findViewById(R.id.ivAvatar);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtContent = (TextView) view.findViewById(R.id.txtContent);
        txtLike = (TextView) view.findViewById(R.id.txtLike);
        txtComment = (TextView) view.findViewById(R.id.txtComment);
        this.listener = listener;
    }

    @Override
    protected void bindData(TakeDetailResponse data) {
        Utility.downloadImageScaleCenterCrop(data.getAvatar(), ivAvatar, R.drawable.avatar_default_gray,
                Utility.IMAGE_SIZE_AVATAR_LIST, Utility.IMAGE_SIZE_AVATAR_LIST);
        txtName.setText(data.getUserName());
        txtContent.setText(data.getTaskContent());
        // likeType 1: the next tap likes (not liked yet); 2: liked, the next tap takes it back
        txtLike.setTextColor(ContextCompat.getColor(itemView.getContext(), data.getLikeType() == 1 ? R.color.font_color_dark : R.color.color_red));
        int total = data.getTotalComments();
        // For example, 0 comments show Comment and 3 show Comment (3).
        txtComment.setText(total == 0 ? "Comment" : String.format(Locale.getDefault(), "Comment (%d)", total));
    }

    @Override
    protected void bindEvent() {
        txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeLikeRequest request = new TakeLikeRequest();
                // The request is built before the toggle below, so it carries the like type the
                // user saw when tapping: 1 for a like, 2 for taking it back.
                request.setUserID(LoginHelper.userId() + "");
                request.setTaskID(data.getTaskID());
                request.setLikeType(String.valueOf(data.getLikeType()));
                // Captured because data changes if the holder is rebound to another row before the
                // response arrives. The error path must undo the like on this task.
                final TakeDetailResponse item = data;
                VolleyHelper.getInstance(itemView.getContext()).addToRequestQueue(new GsonRequest<>(Request.Method.POST,
                        HttpSharedPreference.getAppFrontAPI(itemView.getContext(), HttpSharedPreference.BaseAPIKind.TASK_LIKE),
                        ResponseContainer.class, null, request, response -> {
                }, error -> {
                    HandleErrorResponseHelper.getInstance().handleCommonVolleyError(null, error);
                    // Flips the captured task back, 2 to 1 or 1 to 2, undoing the toggle made at
                    // tap time.
                    item.setLikeType(item.getLikeType() == 1 ? 2 : 1);
                    // Redraws only if the holder still shows this task. Otherwise the restored
                    // like type stays in the object until its next bind.
                    if (data == item) {
                        bindData(item);
                    }
                    if (listener != null) {
                        listener.onLikeItemListener(item.getLikeType());
                    }
                }), "TAG_NAME_CALL_TAKE_LIKE");
                // Optimistic update: the like flips and the row redraws now, without waiting for
                // the server. A success response changes nothing further.
                data.setLikeType(data.getLikeType() == 1 ? 2 : 1);
                bindData(data);
                if (listener != null) {
                    listener.onLikeItemListener(data.getLikeType());
                }
            }
        });
    }

    /** Told the task's like type after the user toggled the like. */
    public interface ItemListener {
        void onLikeItemListener(int likeType);
    }
}
