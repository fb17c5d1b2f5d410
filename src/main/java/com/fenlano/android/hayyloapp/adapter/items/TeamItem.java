/*
 * Shows one team name as a row of the team chooser. The item keeps only the name. Its
 * TeamViewHolder is a plain FlexibleViewHolder rather than a BaseHolder; it finds the name view
 * once, and bindViewHolder writes the name straight into it on each bind.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * One team's name in the team chooser.
 */
public class TeamItem extends AbstractFlexibleItem<TeamItem.TeamViewHolder> {
    private final String name;

    public TeamItem(String name) {
        this.name = name;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_team;
    }

    @Override
    public TeamViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new TeamViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, TeamViewHolder holder, int position, List payloads) {
        holder.txtName.setText(name);
    }

    static class TeamViewHolder extends FlexibleViewHolder {
        /**
         * Package-visible and final so the enclosing item can set its text directly.
         */
        final TextView txtName;

        TeamViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            txtName = (TextView) view.findViewById(R.id.txtName);
        }
    }
}
