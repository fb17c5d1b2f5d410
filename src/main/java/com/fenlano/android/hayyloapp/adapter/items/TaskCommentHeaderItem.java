/*
 * Places a task's detail as the header row above its comments. The item keeps the
 * TakeDetailResponse and the like listener, passes the listener into the TaskCommentHeaderHolder
 * it creates, and binds the detail to it. The holder then draws the task and handles like taps.
 * Equality is by identity, so this instance matches only itself.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.TaskCommentHeaderHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeDetailResponse;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * The task at the top of its comments.
 */
public class TaskCommentHeaderItem extends AbstractFlexibleItem<TaskCommentHeaderHolder> {
    private final TakeDetailResponse headerData;
    /**
     * Passed to the holder, which calls it after each like toggle and again if the like request
     * fails.
     */
    private final TaskCommentHeaderHolder.ItemListener listener;

    public TaskCommentHeaderItem(TakeDetailResponse headerData, TaskCommentHeaderHolder.ItemListener listener) {
        this.headerData = headerData;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        return o == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_task_comment_header;
    }

    @Override
    public TaskCommentHeaderHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new TaskCommentHeaderHolder(view, adapter, listener);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, TaskCommentHeaderHolder holder, int position, List payloads) {
        holder.bindViewData(headerData);
    }
}
