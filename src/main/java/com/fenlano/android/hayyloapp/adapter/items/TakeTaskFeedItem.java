/*
 * Wraps one task of a take-list response as a FlexibleAdapter row backed by
 * TakeTaskFeedViewHolder. The listener given at construction is passed to each holder this item
 * creates, and the task is bound through the holder's bindViewData. getTaskList lets the screen
 * read the task back from the row. Items with equal task ids count as one row.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.TakeTaskFeedViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeListResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * A task row; its delete action goes to the listener.
 */
public class TakeTaskFeedItem extends AbstractFlexibleItem<TakeTaskFeedViewHolder> {

    private TakeListResponse.TaskList taskList;
    /**
     * Handed to every holder this item creates; the item never calls it itself.
     */
    private TakeTaskFeedViewHolder.ItemListener listener;

    public TakeTaskFeedItem(TakeListResponse.TaskList taskList, TakeTaskFeedViewHolder.ItemListener listener) {
        this.taskList = taskList;
        this.listener = listener;
    }

    public TakeListResponse.TaskList getTaskList() {
        return taskList;
    }

    /** Rows are matched by task id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof TakeTaskFeedItem && taskList.getTaskID().equals(((TakeTaskFeedItem) o).taskList.getTaskID());
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing the same task id. A null id throws here and in equals.
        return taskList.getTaskID().hashCode();
    }

    @Override
    public TakeTaskFeedViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new TakeTaskFeedViewHolder(view, adapter, listener);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, TakeTaskFeedViewHolder holder, int position, List payloads) {
        holder.bindViewData(taskList);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_take_task_feed_row;
    }
}
