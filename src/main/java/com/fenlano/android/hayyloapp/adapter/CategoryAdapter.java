/*
 * Shows a filterable, single-choice list of category names. setCategory fills both the full list
 * and the shown list, the Filter rebuilds the shown list from the full one, and rows are bound
 * from the shown list. A tap stores the name's index in the full list as the selection, rebinds
 * every row so only the matching row stays checked, and passes the name to the listener.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import com.fenlano.android.hayyloapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The searchable single-choice list of CategoryFragment: its filter keeps the names holding the
 * typed text; the selection is the chosen name's index in the whole list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<BaseHolder<String>> implements Filterable {
    private final LayoutInflater inflater;
    private final List<String> all = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    /**
     * Index into all, not into shown; it starts at 0, so the first category shows checked until
     * the user picks one.
     */
    private int selection;
    private Listener listener;

    public interface Listener {
        void onClickCategory(String item);
    }

    public CategoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCategory(List<String> categories) {
        all.clear();
        all.addAll(categories);
        shown.clear();
        shown.addAll(categories);
        notifyDataSetChanged();
    }

    public int getSelection() {
        return selection;
    }

    @Override
    public BaseHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        final View row = inflater.inflate(R.layout.adapter_category_row, parent, false);
        // Each bindData sets the text, the check and the tap handler anew, so a recycled row keeps
        // nothing from the name it showed before. With duplicate names indexOf finds the first
        // copy, so every copy of the selected name shows checked.
        return new BaseHolder<String>(row) {
            @Override
            public void bindData(final String item) {
                ((CheckedTextView) row).setText(item);
                ((CheckedTextView) row).setChecked(all.indexOf(item) == selection);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: all is [Bus, Car, Cab] and the filter shows [Car, Cab]; tapping
                        // Cab at shown position 1 sets selection to 2.
                        selection = all.indexOf(item);
                        // A full rebind is needed to uncheck the row selected before, which may be
                        // any visible row.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onClickCategory(item);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onBindViewHolder(BaseHolder<String> holder, int position) {
        holder.bindData(shown.get(position));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<String> kept = new ArrayList<>();
                // Both sides are lower-cased in the default locale, so case is ignored; a null or
                // empty text keeps every name, since every string contains the empty string.
                String needle = text == null ? "" : text.toString().toLowerCase(Locale.getDefault());
                for (String item : all) {
                    if (item.toLowerCase(Locale.getDefault()).contains(needle)) {
                        kept.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // publishResults runs on the main thread after performFiltering has finished on a
                // worker thread, so the shown list changes only here.
                shown.clear();
                shown.addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
