/*
 * Holds the skill and rate text views of one profile skill row, looked up once when the row view
 * is created so binding code can set them directly.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

public class ProfileSkillViewHolder extends RecyclerView.ViewHolder {
    public TextView skill;
    public TextView rate;

    public ProfileSkillViewHolder(View itemView) {
        super(itemView);
        skill = (TextView) itemView.findViewById(R.id.skill);
        rate = (TextView) itemView.findViewById(R.id.rate);
    }
}
