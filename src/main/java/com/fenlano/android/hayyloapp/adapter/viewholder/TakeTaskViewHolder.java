/*
 * Binds one task into a swipeable list row with an optional section header, a note line and a
 * colored status button. bindData builds the note from the date, time and, when present, the
 * location, joined by commas. It shows the header views only when the task asks for one, and sets
 * the status label and fill color from the status code. bindEvent sends status and delete taps to
 * onClick: a status tap goes to the superclass handler, and a delete tap closes the swipe and
 * reports the position and task ID to the ItemListener.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeListResponse;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.view.SwipeLayout;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class TakeTaskViewHolder extends BaseHolder<TakeListResponse.TaskList>{
    private TextView txtTasks;
    private View view;
    private TextView txtTitle;
    private TextView txtNote;
    private TextView txtStatus;
    private ItemListener listener;
    private SwipeLayout swipeContainer;
    private TextView txtDelete;
    public TakeTaskViewHolder(View itemView, FlexibleAdapter flexibleAdapter,ItemListener listener) {
        super(itemView, flexibleAdapter);
        txtTasks = (TextView) itemView.findViewById(R.id.txtTasks);
        view = itemView.findViewById(R.id.view);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtNote = (TextView) itemView.findViewById(R.id.txtNote);
        txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
        swipeContainer = (SwipeLayout) itemView.findViewById(R.id.swipeContainer);
        txtDelete = (TextView) itemView.findViewById(R.id.txtDelete);
        this.listener = listener;
    }

    @Override
    protected void bindData(TakeListResponse.TaskList data) {
        UiUtils.settingSwipeLayout(swipeContainer,itemView);
        txtTitle.setText(data.getTaskContent());
        // The note reads "<date>, <time>, <location>". An empty or null location drops the last
        // comma and the location.
        StringBuilder builderNote = new StringBuilder();
        builderNote.append(data.getTaskDate());
        builderNote.append(", ");
        builderNote.append(data.getTaskTime());
        if (!TextUtils.isEmpty(data.getTaskLocation())){
            builderNote.append(", ");
            builderNote.append(data.getTaskLocation());
        }
        txtNote.setText(builderNote.toString());
        // The header label and its separator view show together, only on tasks flagged to start a
        // section.
        txtTasks.setVisibility(data.isShowHeader()? View.VISIBLE:View.GONE);
        view.setVisibility(data.isShowHeader()? View.VISIBLE:View.GONE);

        swipeContainer.setSwipeEnabled(data.isDelete());

        String status_complete = itemView.getResources().getString(R.string.adapter_take_task_txt_complete);
        String takeIt = itemView.getResources().getString(R.string.adapter_take_task_txt_take_it);
        txtStatus.setVisibility(View.VISIBLE);
        // mutate() gives this row its own copy of the background, so the color set below does not
        // change other views that share the drawable. The background must be a GradientDrawable,
        // or the cast fails.
        GradientDrawable drawable = (GradientDrawable) txtStatus.getBackground().mutate();
        // Status "1" shows the take-it text on red and "2" the complete text on green. Any other
        // code leaves the text and color from the previous bind, though the label is made visible.
        switch (data.getTaskStatus()) {
            case "1":{
                txtStatus.setText(takeIt);
                drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_red));
                break;
            }
            case "2":{
                drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_green));
                txtStatus.setText(status_complete);
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public void bindEvent() {
        txtStatus.setOnClickListener(this);
        txtDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only a status tap reaches the superclass click handling. A tap elsewhere on the row
            // falls to the default case and is ignored.
            case R.id.txtStatus:{
                super.onClick(v);
                break;
            }
            // Closes the swipe before notifying, so the row does not stay open. Without a listener
            // the tap does nothing.
            case R.id.txtDelete:{
                if (listener != null){
                    swipeContainer.animateReset();
                    listener.onDeleteItemListener(getAdapterPosition(),data.getTaskID());
                }
                break;
            }
            default:{
                break;
            }
        }

    }

    /**
     * Implemented by the list owner to delete the task at the given row position.
     */
    public interface ItemListener{
        void onDeleteItemListener(int position,String taskId);
    }
}
