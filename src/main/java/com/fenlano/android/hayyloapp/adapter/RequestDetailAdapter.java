/*
 * Shows a list of service request comments as rows of user name, message and creation date, each
 * text taken as-is from a ServiceRequestCommentData. The caller hands over the whole list through
 * setRequestDetailDataList, which redraws every row. The adapter then reads that same list for the
 * row count and for binding.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ServiceRequestCommentData;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on a service request, oldest first: who, what and when.
 */
public class RequestDetailAdapter extends RecyclerView.Adapter<RequestDetailAdapter.Holder> {
    private final Activity activity;
    /**
     * Starts empty, so the list can show zero rows before any data arrives. The setter replaces
     * this reference rather than copying the caller's list, so later changes made by the caller
     * show only after another notify.
     */
    private List<ServiceRequestCommentData> list = new ArrayList<>();

    public RequestDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setRequestDetailDataList(List<ServiceRequestCommentData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity's context and attachToRoot false, because RecyclerView adds
        // the row to the parent itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.adapter_request_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ServiceRequestCommentData data = list.get(position);
        holder.txtUserName.setText(data.getUserName());
        holder.txtMessage.setText(data.getMessage());
        holder.txtDate.setText(data.getCreatedDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView txtUserName;
        final TextView txtMessage;
        final TextView txtDate;

        Holder(View itemView) {
            super(itemView);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        }
    }
}
