/*
 * A plain RecyclerView holder that finds a row's title, status text and status icon once and
 * exposes them as public fields for an adapter to fill. The OnListItemListener passed in is kept
 * in a field.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

public class ReminderViewHolder extends RecyclerView.ViewHolder
        implements  View.OnClickListener{

    public RelativeLayout relativeLayout;
    public TextView title;
    public TextView statusText;
    public ImageView statusIcon;
    private OnListItemListener listener;




    public ReminderViewHolder(View v, OnListItemListener listener) {

        super(v);

        this.listener = listener;

        // The cast needs the row's root view to be a RelativeLayout; any other root throws
        // ClassCastException.
        relativeLayout = (RelativeLayout) v;
        title = (TextView) v.findViewById(R.id.title);
        statusText = (TextView) v.findViewById(R.id.status_text);
        statusIcon = (ImageView) v.findViewById(R.id.status_icon);


    }

    @Override
    public void onClick(View view){

        view.getId();

    }
}
