/*
 * Wraps one RequestsListResponse.RequestData as a FlexibleAdapter row drawn with the assignment
 * row layout. Binding hands the whole request to AssignmentViewHolder.bindViewData.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.AssignmentViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RequestsListResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * A request row of an assignments tab.
 */
public class AssignmentItem extends AbstractFlexibleItem<AssignmentViewHolder> {

    private RequestsListResponse.RequestData data;

    public AssignmentItem(RequestsListResponse.RequestData data) {
        this.data = data;
    }

    /** Rows are matched by request ID. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AssignmentItem && data.getRequestID().equals(((AssignmentItem) o).getId());
    }

    @Override
    public int hashCode() {
        // Hashes the same request ID that equals compares, so equal rows hash alike, as Java's
        // equals and hashCode contract requires.
        return data.getRequestID().hashCode();
    }

    public String getId() {
        return data.getRequestID();
    }

    /**
     * Exposes the same object that is bound to the row, not a copy.
     */
    public RequestsListResponse.RequestData getData() {
        return data;
    }

    @Override
    public AssignmentViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new AssignmentViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, AssignmentViewHolder holder, int position, List payloads) {
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_assignment_row;
    }
}
