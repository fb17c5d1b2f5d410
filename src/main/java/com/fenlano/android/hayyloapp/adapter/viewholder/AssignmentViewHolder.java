/*
 * Draws one request from a requests-list response. The constructor finds the four text views once.
 * bindData, reached through BaseHolder.bindViewData, copies service, client name, request time and
 * location into them as given, without formatting.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.RequestsListResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One request row: the service, the client, when and where.
 */
public class AssignmentViewHolder extends BaseHolder<RequestsListResponse.RequestData> {
    private TextView txtService;
    private TextView txtClientName;
    private TextView txtRequestTime;
    private TextView txtLocation;

    public AssignmentViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        txtService = (TextView) itemView.findViewById(R.id.txtService);
        txtClientName = (TextView) itemView.findViewById(R.id.txtClientName);
        txtRequestTime = (TextView) itemView.findViewById(R.id.txtRequestTime);
        txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
    }

    @Override
    protected void bindData(RequestsListResponse.RequestData data) {
        // Every field is rewritten on each bind, so a recycled row shows nothing left over from
        // the request it showed before.
        txtService.setText(data.getService());
        txtClientName.setText(data.getClientName());
        txtRequestTime.setText(data.getRequestTime());
        txtLocation.setText(data.getLocation());
    }
}
