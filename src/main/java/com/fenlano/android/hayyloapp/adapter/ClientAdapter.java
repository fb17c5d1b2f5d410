/*
 * Shows the reminder's clients with a delete button on each row and keeps an add-client view
 * placed under the last row. Rows come from shownList, a copy of clientList that the Filter
 * narrows by name; removeClient takes a row out of both lists. A layout listener added in the
 * constructor runs placeAddClient after each layout of the RecyclerView, measuring the last row
 * and asking the host, through the listener, to move or hide the button. Delete taps report the
 * row's current adapter position and the client's ID.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The reminder clients, one row each with a delete button, filtered by name. After each layout it
 * tells where the add-client button goes: just under the last row, shown while the whole list is
 * (not a filtered part of it).
 */
public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientHolder> implements Filterable {

    public interface Listener {
        void onDeleteListener(int position, String clientId);

        void onVisibleAddClientListener(boolean isShow, int margin);
    }

    private final RecyclerView recyclerView;
    private final View ivAddClient;
    /**
     * The list as handed in, not a copy, so removeClient also removes from the caller's list.
     */
    private List<ClientListResponse.ClientData> clientList = new ArrayList<>();
    /**
     * The rows in adapter order; adapter positions index this list, not clientList.
     */
    private List<ClientListResponse.ClientData> shownList = new ArrayList<>();
    private Listener listener;

    public ClientAdapter(RecyclerView recyclerView, View ivAddClient) {
        this.recyclerView = recyclerView;
        this.ivAddClient = ivAddClient;
        // Added once on the given RecyclerView and not removed here, so every layout pass,
        // including one caused by moving the button, runs placeAddClient.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                placeAddClient();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setClientList(List<ClientListResponse.ClientData> clientList) {
        this.clientList = clientList;
        this.shownList = new ArrayList<>(clientList);
        notifyDataSetChanged();
    }

    /** Takes the shown row at position off the list. */
    public void removeClient(int position) {
        // shownList.remove(int) returns the removed client, and clientList.remove(Object) then
        // drops it by equals, so the same client leaves both lists; an out-of-range position
        // throws before clientList changes.
        clientList.remove(shownList.remove(position));
        // notifyItemRemoved updates only that row, and the layout that follows runs placeAddClient
        // to move the button up.
        notifyItemRemoved(position);
    }

    /**
     * The button's top margin is the last row's bottom (0 with no rows); the listener is told only
     * when that differs from the button's margin, so moving the button does not loop.
     */
    private void placeAddClient() {
        if (listener == null) {
            return;
        }
        // findViewByPosition gives null when the last row is not laid out, as when it is scrolled
        // off screen or there are no rows, and the margin is then 0.
        View last = recyclerView.getLayoutManager() == null ? null
                : recyclerView.getLayoutManager().findViewByPosition(getItemCount() - 1);
        int margin = last == null ? 0 : last.getBottom();
        ViewGroup.LayoutParams params = ivAddClient.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams) || ((ViewGroup.MarginLayoutParams) params).topMargin != margin) {
            // isShow compares the two sizes: with 5 clients and a filter showing 2 it is false,
            // which hides the button; when all 5 are shown it is true.
            listener.onVisibleAddClientListener(shownList.size() == clientList.size(), margin);
        }
    }

    @Override
    public ClientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_client_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClientHolder holder, int position) {
        final ClientListResponse.ClientData data = shownList.get(position);
        holder.txtClientName.setText(data.getClientName());
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because rows shift after removals; NO_POSITION
                // means the row is already being removed, and the tap is ignored.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onDeleteListener(holder.getAdapterPosition(), data.getClientID());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    /** Keeps the clients whose name holds the text, ignoring case; an empty text keeps all. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimmed and lower-cased in Locale.US, with names lower-cased the same way, so "
                // bob " matches Bobby; clients with a null name are left out.
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.US);
                List<ClientListResponse.ClientData> found = new ArrayList<>();
                for (ClientListResponse.ClientData data : clientList) {
                    if (data.getClientName() != null && data.getClientName().toLowerCase(Locale.US).contains(text)) {
                        found.add(data);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The rebind requests a layout, and that layout runs placeAddClient, which updates
                // the button for the new list.
                shownList = (List<ClientListResponse.ClientData>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ClientHolder extends RecyclerView.ViewHolder {
        final TextView txtClientName;
        final View ivDelete;

        ClientHolder(View itemView) {
            super(itemView);
            txtClientName = (TextView) itemView.findViewById(R.id.txtClientName);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
