/*
 * Shows worker messages in a RecyclerView, with one row per message holding its text, post date
 * and sender avatar. Callers fill the list in three ways: addData appends a batch and redraws
 * everything, addItemsAtFirst puts a batch in front, and appendItem adds one item at the end. The
 * last two send exact insert notices, so rows already shown stay in place. The base class gets the
 * row layout from getItemResourceId, builds holders through onItemViewHolder, binds rows by
 * position and reads the size from getCount.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.MessageWorkerResponse;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.util.Utility;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.CircularNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class WorkerMessageAdapter extends BaseAdapter{
    /**
     * Backing list read by position during binding; its order is the display order.
     */
    private List<MessageWorkerResponse.MessageData> messageList = new ArrayList<>();

    public WorkerMessageAdapter(Context context) {
        super(context);
    }

    public void addData(List<MessageWorkerResponse.MessageData> pData) {
        messageList.addAll(pData);
        notifyDataSetChanged();
    }

    public void addItemsAtFirst(List<MessageWorkerResponse.MessageData> items) {
        messageList.addAll(0, items);
        // Only the inserted range is reported from 0, so with 3 existing rows and 2 new items the
        // old rows move to positions 2 through 4 without a full redraw.
        notifyItemRangeInserted(0, items.size());
    }

    public void appendItem(MessageWorkerResponse.MessageData item) {
        messageList.add(item);
        // The index is read after the add, so with 4 items before, the new one is reported at
        // index 4.
        notifyItemInserted(messageList.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onItemViewHolder(View itemView) {
        return new MessageWorkerHolder(itemView);
    }

    /**
     * The cast relies on onItemViewHolder having created every holder this adapter binds.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageWorkerHolder)holder).bindData(messageList.get(position));
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public void clearData() {
        if (messageList != null) {
            // Swaps in a new empty list instead of clearing the old one in place, then redraws all
            // rows.
            messageList = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemResourceId() {
        return R.layout.adapter_message_worker_row;
    }

    public class MessageWorkerHolder extends BaseHolder<MessageWorkerResponse.MessageData> {
        private CircularNetworkImageView ivAvatar;
        private ArimoRegularTextView txtName;
        private ArimoRegularTextView txtDate;

        private MessageWorkerHolder(View item) {
            super(item);
            ivAvatar = (CircularNetworkImageView) item.findViewById(R.id.ivAvatar);
            txtName = (ArimoRegularTextView) item.findViewById(R.id.txtName);
            txtDate = (ArimoRegularTextView) item.findViewById(R.id.txtDate);
        }

        @Override
        public void bindData(final MessageWorkerResponse.MessageData data) {
            super.bindData(data);
            // The name view is filled with the message text from getMessage.
            txtName.setText(data.getMessage());
            txtDate.setText(data.getPostDate());

            // The avatar download waits for the view's measured size, so the image is scaled and
            // center-cropped to that width and height, with the gray default avatar passed as the
            // default drawable.
            UiUtils.getSizeView(ivAvatar, new UiUtils.Listener() {
                @Override
                public void onGetSizeListener(int pWidth, int pHeight) {
                    Utility.downloadImageScaleCenterCrop(data.getSenderAvatar(), ivAvatar,
                            R.drawable.avatar_default_gray, pWidth, pHeight);
                }
            });
        }
    }
}
