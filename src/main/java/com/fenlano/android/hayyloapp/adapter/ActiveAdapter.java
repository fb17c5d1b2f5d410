/*
 * Shows reminders in a RecyclerView: setDataStore hands it the rows, and each bind fills the name,
 * the complete or to-do status (visible only in reminder view) and the row's tap and long-press
 * handlers. The adapter is its own OnListItemListener, so holders send taps back to
 * onListItemClick, which opens the reminder's screen by its ID and name. The viewReminder flag,
 * the swipe flag and the listener are read only at bind time, so rows already bound keep the old
 * values until they are bound again.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.OnListItemListener;
import com.fenlano.android.hayyloapp.adapter.viewholder.ReminderViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ReminderListResponse;
import com.fenlano.android.hayyloapp.util.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders, one row each: its name and, in reminder view, whether it is complete. A tap
 * opens the reminder; with the swipe layout enabled a long press asks to delete it.
 */
public class ActiveAdapter extends RecyclerView.Adapter<ReminderViewHolder> implements OnListItemListener {

    public interface Listener {
        void onDeleteReminderListener(String reminderID);

        void onVisibleAddClientListener(boolean isShow, int itemCount);
    }

    private final Context context;
    private List<ReminderListResponse.ReminderData> dataStore = new ArrayList<>();
    private boolean viewReminder;
    private boolean swipeLayoutEnabled;
    private Listener listener;

    public ActiveAdapter(Context context) {
        this.context = context;
    }

    public void setViewReminder(boolean viewReminder) {
        this.viewReminder = viewReminder;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSwipeLayoutEnabled(boolean swipeLayoutEnabled) {
        this.swipeLayoutEnabled = swipeLayoutEnabled;
    }

    /**
     * Keeps the given list itself, not a copy, and rebinds all rows; it must not be null, since
     * getItemCount reads its size.
     */
    public void setDataStore(List<ReminderListResponse.ReminderData> dataStore) {
        this.dataStore = dataStore;
        notifyDataSetChanged();
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_reminder_row, parent, false);
        return new ReminderViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final ReminderViewHolder holder, int position) {
        final ReminderListResponse.ReminderData data = dataStore.get(position);
        holder.title.setText(data.getReminderName());
        // Only the exact STATUS_COMPLETE value counts as complete; any other status shows the
        // to-do text and icon.
        boolean complete = data.getReminderStatus() == ReminderListResponse.ReminderData.STATUS_COMPLETE;
        holder.statusText.setText(complete ? R.string.reminder_status_complete : R.string.reminder_status_to_do);
        holder.statusIcon.setImageResource(complete ? R.drawable.reminder_status_complete : R.drawable.reminder_status_to_do);
        holder.statusText.setVisibility(viewReminder ? View.VISIBLE : View.GONE);
        holder.statusIcon.setVisibility(viewReminder ? View.VISIBLE : View.GONE);
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so a row that has moved
                // since binding still opens the right reminder; it is NO_POSITION while the row is
                // being removed, which onListItemClick ignores.
                onListItemClick(holder.getAdapterPosition());
            }
        });
        // Assigning null when swipe is off or no listener is set replaces any handler a recycled
        // row kept from an earlier bind.
        holder.relativeLayout.setOnLongClickListener(!swipeLayoutEnabled || listener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the row's click does not also fire.
                listener.onDeleteReminderListener(data.getReminderID());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataStore.size();
    }

    /** Opens the reminder of the row, titled with its name. */
    @Override
    public void onListItemClick(int position) {
        // The Activity check guards the cast that Navigator needs; from any other context a tap
        // does nothing.
        if (position != RecyclerView.NO_POSITION && context instanceof Activity) {
            ReminderListResponse.ReminderData data = dataStore.get(position);
            Navigator.openHipExercisesActivity((Activity) context, data.getReminderID(), data.getReminderName());
        }
    }
}
