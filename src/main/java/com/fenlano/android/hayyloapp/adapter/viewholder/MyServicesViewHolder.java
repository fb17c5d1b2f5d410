/*
 * Draws one quick request in the user's services list. bindData, run through
 * BaseHolder.bindViewData, writes the service name and builds the start date and worker lines from
 * string resources with the value inserted. It then shows the request status title. The worker
 * line is hidden when the request has no worker first name.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One service row: its name, start date, worker and status.
 */
public class MyServicesViewHolder extends BaseHolder<QuickRequestListResponse.RequestData> {
    private TextView txtServiceName;
    private TextView txtStartDate;
    private TextView txtWorkerName;
    private TextView txtStatus;

    public MyServicesViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        txtServiceName = (TextView) itemView.findViewById(R.id.txtServiceName);
        txtStartDate = (TextView) itemView.findViewById(R.id.txtStartDate);
        txtWorkerName = (TextView) itemView.findViewById(R.id.txtWorkerName);
        txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
    }

    @Override
    protected void bindData(QuickRequestListResponse.RequestData data) {
        txtServiceName.setText(data.getServiceName());
        // The date is the format argument of my_services_txt_start_date, so any label around it
        // comes from the resource.
        txtStartDate.setText(itemView.getContext().getString(R.string.my_services_txt_start_date, data.getStartDate()));
        // No worker yet: the row leaves the worker out.
        txtWorkerName.setVisibility(TextUtils.isEmpty(data.getWorkerFirstName()) ? View.GONE : View.VISIBLE);
        // The text is filled even while the line is hidden. Visibility is reset on every bind, so
        // a recycled row never keeps the previous row's state.
        txtWorkerName.setText(itemView.getContext().getString(R.string.my_services_txt_worker, data.getWorkerFirstName()));
        txtStatus.setText(data.getRequestStatusTitle());
    }
}
