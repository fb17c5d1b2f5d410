/*
 * Binds one task into a swipeable row showing its title, date and time, and a status icon, with a
 * delete action revealed by swiping. bindEvent sends taps on the row and on the delete label to
 * onClick. onClick reports a delete to the ItemListener with the row position and task ID, and
 * passes other taps to the superclass handler.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.TakeListResponse;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.view.SwipeLayout;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class TakeTaskFeedViewHolder extends BaseHolder<TakeListResponse.TaskList> {
    private View layoutRoot;
    private ImageView imgCheck;
    private TextView txtTitle;
    private TextView txtTime;
    private SwipeLayout swipeContainer;
    private TextView txtDelete;
    private ItemListener listener;
    public TakeTaskFeedViewHolder(View itemView, FlexibleAdapter flexibleAdapter, ItemListener listener) {
        super(itemView, flexibleAdapter);
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
        imgCheck = (ImageView) itemView.findViewById(R.id.imgCheck);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtTime = (TextView) itemView.findViewById(R.id.txtTime);
        swipeContainer = (SwipeLayout) itemView.findViewById(R.id.swipeContainer);
        txtDelete = (TextView) itemView.findViewById(R.id.txtDelete);
        this.listener = listener;
    }

    @Override
    protected void bindData(TakeListResponse.TaskList data) {
        // Swipe setup runs on every bind, and swiping is enabled only for tasks marked as
        // deletable.
        UiUtils.settingSwipeLayout(swipeContainer,itemView);
        txtTitle.setText(data.getTaskContent());
        txtTime.setText(String.format("%s - %s", data.getTaskDate(),data.getTaskTime()));
        swipeContainer.setSwipeEnabled(data.isDelete());
        // Status "1" shows the gray user icon and "2" the cyan one; any other code leaves the icon
        // the previous bind set.
        switch (data.getTaskStatus()) {
            case "1":{
                imgCheck.setBackgroundResource(R.drawable.user_gray);
                break;
            }
            case "2":{
                imgCheck.setBackgroundResource(R.drawable.user_cyan);
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public void bindEvent() {
        layoutRoot.setOnClickListener(this);
        txtDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                super.onClick(v);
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
