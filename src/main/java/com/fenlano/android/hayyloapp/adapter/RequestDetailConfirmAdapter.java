/*
 * Lists a request's shift conflicts under an optional title view that the caller supplies.
 * titleCount gives the title position 0 only when a title layout has been set. Every position
 * mapping (view type, binding and count) goes through titleCount, so the conflict at index i sits
 * at position i + 1 with a title and at position i without one.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RequestDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The shifts a request clashes with: the title row first, then one row per conflict (its title
 * and time).
 */
public class RequestDetailConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONFLICT = 1;

    private final LayoutInflater inflater;
    private LinearLayout titleLayout;
    private List<RequestDetailResponse.Conflict> conflicts = new ArrayList<>();

    public RequestDetailConfirmAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setRequestDetailConfirmTitleLayout(LinearLayout titleLayout) {
        this.titleLayout = titleLayout;
        notifyDataSetChanged();
    }

    public void setConflictsList(ArrayList<RequestDetailResponse.Conflict> conflicts) {
        this.conflicts = conflicts;
        notifyDataSetChanged();
    }

    private int titleCount() {
        return titleLayout == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < titleCount() ? TYPE_TITLE : TYPE_CONFLICT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            // The title row wraps the caller's own view instead of inflating one, so there is no
            // holder class to bind. RecyclerView.ViewHolder is abstract, hence the empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(titleLayout) {
            };
        }
        return new ConflictHolder(inflater.inflate(R.layout.adapter_request_detail_confirm_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only conflict rows are bound; the title holder gets no data from this adapter.
        if (holder instanceof ConflictHolder) {
            // Subtracting titleCount turns the row position into a list index: with a title,
            // position 3 reads conflicts.get(2).
            RequestDetailResponse.Conflict conflict = conflicts.get(position - titleCount());
            ((ConflictHolder) holder).txtConflictTitle.setText(conflict.getConflictTitle());
            ((ConflictHolder) holder).txtConflictTime.setText(conflict.getConflictTime());
        }
    }

    @Override
    public int getItemCount() {
        return titleCount() + conflicts.size();
    }

    static class ConflictHolder extends RecyclerView.ViewHolder {
        final TextView txtConflictTitle;
        final TextView txtConflictTime;

        ConflictHolder(View itemView) {
            super(itemView);
            txtConflictTitle = (TextView) itemView.findViewById(R.id.txtConflictTitle);
            txtConflictTime = (TextView) itemView.findViewById(R.id.txtConflictTime);
        }
    }
}
