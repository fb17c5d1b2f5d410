/*
 * Lists nearby client locations: addData replaces the whole list and rebinds, and each row's
 * ClientLocationViewHolder fills itself from its ClientLocationData. The router and listener reach
 * a holder only through its constructor, so set them before the first rows are created.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.AutoCheckinRouter;
import com.fenlano.android.hayyloapp.adapter.viewholder.ClientLocationViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;

import java.util.ArrayList;
import java.util.List;

/**
 * The clients nearby, one ClientLocationViewHolder row each; addData replaces the rows.
 */
public class AutoCheckinAdapter extends RecyclerView.Adapter<ClientLocationViewHolder> {
    private final LayoutInflater inflater;
    private final List<ClientLocationData> data = new ArrayList<>();
    private AutoCheckinRouter mRouter;
    private ClientLocationViewHolder.Listener listener;

    public AutoCheckinAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setmRouter(AutoCheckinRouter router) {
        this.mRouter = router;
    }

    public void setListener(ClientLocationViewHolder.Listener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show here; a null list throws in addAll.
     */
    public void addData(List<ClientLocationData> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ClientLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The router and listener are read at this point, so a holder keeps the ones set when it
        // was made.
        return new ClientLocationViewHolder(inflater.inflate(R.layout.adapter_client_location_row, parent, false), mRouter, listener);
    }

    @Override
    public void onBindViewHolder(ClientLocationViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
