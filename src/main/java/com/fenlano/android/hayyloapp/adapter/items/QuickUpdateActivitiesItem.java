/*
 * Wraps one ActivitiesBlockData, the type declared inside QuickUpdateActivitiesViewHolder, as a
 * FlexibleAdapter row in the quick update activities layout. Each bind passes that block to the
 * holder's bindViewData.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.QuickUpdateActivitiesViewHolder;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * A row of up to four activities the worker may tell the family about (QuickUpdateActivity).
 */
public class QuickUpdateActivitiesItem extends AbstractFlexibleItem<QuickUpdateActivitiesViewHolder> {
    private final QuickUpdateActivitiesViewHolder.ActivitiesBlockData data;

    public QuickUpdateActivitiesItem(QuickUpdateActivitiesViewHolder.ActivitiesBlockData data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality: each item equals only itself, so blocks holding the same activities
        // still form separate rows.
        return this == o;
    }

    @Override
    public int hashCode() {
        // Identity hash, to match the identity equals above.
        return System.identityHashCode(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_quick_update_activities_row;
    }

    @Override
    public QuickUpdateActivitiesViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new QuickUpdateActivitiesViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, QuickUpdateActivitiesViewHolder holder, int position, List payloads) {
        holder.bindViewData(data);
    }
}
