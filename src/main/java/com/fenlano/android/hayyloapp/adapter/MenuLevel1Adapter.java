/*
 * Shows a list of service types, one title per row, and passes the tapped type to the listener.
 * setRequestDetailDataList takes the caller's list and rebinds all rows, and each bind captures
 * that row's item for its tap handler.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ServiceRequestServiceTypeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of service types, a row each; a tap goes to the listener.
 */
public class MenuLevel1Adapter extends RecyclerView.Adapter<MenuLevel1Adapter.Holder> {
    private final Activity activity;
    /**
     * Starts empty so the adapter can be attached before data arrives; a list passed later must
     * not be null, since getItemCount reads its size.
     */
    private List<ServiceRequestServiceTypeResponse.ServiceTypeData> list = new ArrayList<>();
    private Listener listener;

    public interface Listener {
        void onItemClickListener(ServiceRequestServiceTypeResponse.ServiceTypeData serviceTypeData);
    }

    public MenuLevel1Adapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRequestDetailDataList(List<ServiceRequestServiceTypeResponse.ServiceTypeData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.adapter_menu_level1_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ServiceRequestServiceTypeResponse.ServiceTypeData data = list.get(position);
        holder.txtTitle.setText(data.getTitle());
        // The handler is replaced on each bind, so a recycled row reports the item it shows now.
        // The listener is read at tap time, so setListener can come after binding, and taps do
        // nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickListener(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView txtTitle;

        Holder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        }
    }
}
