/*
 * Holds one shift row that shows a date, a time and a status icon. Taps on the status icon go to
 * the supplied OnListItemListener, with the shift's ID, date-time and status read from the icon's
 * view tags.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;

public class ShiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView date, time;
    public ImageView status;
    public View statusTime;
    private OnListItemListener listener;

    public ShiftViewHolder(View view, OnListItemListener listener) {
        super(view);

        this.listener = listener;
        date = view.findViewById(R.id.shift_date);
        time = view.findViewById(R.id.shift_time);
        status = view.findViewById(R.id.ivShiftStatus);
        status.setOnClickListener(this);
        statusTime = view.findViewById(R.id.viewStatusTime);

    }

    @Override
    public void onClick(View view) {
        // All three tags must already be set on the icon when it is tapped. The ID tag's string
        // form must parse as an integer, or Integer.valueOf throws NumberFormatException.
        if (view.getId() == R.id.ivShiftStatus) {
            listener.onClickItemInList(Integer.valueOf(status.getTag(R.integer.shiftID) + ""), status.getTag
                    (R.integer.shiftDateTime).toString(), status.getTag
                    (R.integer.shiftStatus).toString());
        }
    }

}
