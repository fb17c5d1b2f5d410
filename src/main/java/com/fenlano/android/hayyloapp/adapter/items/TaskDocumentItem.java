/*
 * Wraps one document of a document-list response as a FlexibleAdapter row drawn by
 * TaskDocumentViewHolder. The adapter creates the holder on the document row layout and binds the
 * document through bindViewData. getData gives the screen the document behind a row. Two items
 * with the same documentID count as the same row.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.TaskDocumentViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.DocumentListResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * A document row of ShiftTaskDocumentsActivity.
 */
public class TaskDocumentItem extends AbstractFlexibleItem<TaskDocumentViewHolder> {

    private DocumentListResponse.Document data;

    public TaskDocumentItem(DocumentListResponse.Document data) {
        this.data = data;
    }

    public DocumentListResponse.Document getData() {
        return data;
    }

    /** Rows are matched by document id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof TaskDocumentItem && data.documentID.equals(((TaskDocumentItem) o).data.documentID);
    }

    @Override
    public int hashCode() {
        // Hashes the same documentID that equals compares, so equal items get equal hashes. A null
        // id throws.
        return data.documentID.hashCode();
    }

    @Override
    public TaskDocumentViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new TaskDocumentViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, TaskDocumentViewHolder holder, int position, List payloads) {
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_task_document_row;
    }
}
