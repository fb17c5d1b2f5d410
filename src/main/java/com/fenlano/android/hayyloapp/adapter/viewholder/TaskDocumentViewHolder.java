/*
 * Puts a client document's file name into a list row; the title view is found once when the holder
 * is built and reused on every bind.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.DocumentListResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One document of a client: its file name.
 */
public class TaskDocumentViewHolder extends BaseHolder<DocumentListResponse.Document> {
    private TextView txtTitle;

    public TaskDocumentViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        // Looked up under the row layout's txtTitle id; if the layout lacks that id, bindData
        // fails on a null view.
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
    }

    @Override
    protected void bindData(DocumentListResponse.Document data) {
        txtTitle.setText(data.filename);
    }
}
