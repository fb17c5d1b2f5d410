/*
 * Shows the social feed's filters as a searchable list, using BaseAdapter's single row layout.
 * setCategory makes the given list both the full list and the shown list, and the Filter replaces
 * only the shown list with the entries whose name matches the text. A tap records the entry's
 * index in the full list and passes it to the listener, without rebinding any row.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SocialFitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The feed's filters (clients) to pick one from, narrowed by the search text.
 */
public class CategorySocialAdapter extends BaseAdapter implements Filterable {
    private List<SocialFitter> category = new ArrayList<>();
    private List<SocialFitter> shown = new ArrayList<>();
    private int selection;
    private Listener listener;

    public CategorySocialAdapter(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCategory(List<SocialFitter> category) {
        this.category = category;
        // Both fields refer to the same list object until a filter result replaces shown, so
        // changes the caller makes to that list appear in both.
        this.shown = category;
        notifyDataSetChanged();
    }

    /** The position in the whole list of the filter picked last. */
    public int getSelection() {
        return selection;
    }

    @Override
    public int getItemResourceId() {
        return R.layout.item_team;
    }

    @Override
    public RecyclerView.ViewHolder onItemViewHolder(View itemView) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SocialFitter filter = shown.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txtName)).setText(filter.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf compares with SocialFitter's equals and returns the first match. The
                // index is into the full list: with category [A, B, C] and only [C] shown, tapping
                // C sets selection to 2.
                selection = category.indexOf(filter);
                if (listener != null) {
                    listener.onClickCategory(filter);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public void clearData() {
        // Installs a fresh empty list as both the full and the shown list, which also rebinds the
        // rows.
        setCategory(new ArrayList<SocialFitter>());
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<SocialFitter> found = new ArrayList<>();
                // A null text matches every name; both sides are lower-cased in the default
                // locale, so case is ignored.
                String query = text == null ? "" : text.toString().toLowerCase(Locale.getDefault());
                for (SocialFitter filter : category) {
                    if (filter.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                        found.add(filter);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // The result is a new list made by performFiltering, so after the first filter
                // shown no longer shares the full list.
                shown = (List<SocialFitter>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /** Told the filter the user picked. */
    public interface Listener {
        void onClickCategory(SocialFitter filter);
    }
}
