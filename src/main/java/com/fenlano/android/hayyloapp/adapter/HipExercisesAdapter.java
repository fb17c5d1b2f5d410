/*
 * Lists a reminder's detail items as checkable rows and lets the user toggle the status of each
 * one in place. A tap changes the status on the item object inside the list given to setClientList
 * and updates only that row's check. The host reads the choices back through getHipExercisesList,
 * which returns that same list.
 */
package com.fenlano.android.hayyloapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ReminderDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminder's items not yet complete, each with a check: a tap ticks it (status 3, complete)
 * or unticks it (back to 1, not complete).
 */
public class HipExercisesAdapter extends RecyclerView.Adapter<HipExercisesAdapter.ExerciseHolder> {
    private static final int STATUS_NOT_COMPLETE = 1;
    private static final int STATUS_COMPLETE = 3;

    private final Activity activity;
    /**
     * Held by reference, so the toggles write into the caller's objects and the caller's list sees
     * them too.
     */
    private List<ReminderDetailResponse.NotCompleteList> hipExercisesList = new ArrayList<>();

    public HipExercisesAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setClientList(List<ReminderDetailResponse.NotCompleteList> hipExercisesList) {
        this.hipExercisesList = hipExercisesList;
        notifyDataSetChanged();
    }

    /** The items with the statuses the user chose. */
    public List<ReminderDetailResponse.NotCompleteList> getHipExercisesList() {
        return hipExercisesList;
    }

    @Override
    public ExerciseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExerciseHolder(activity.getLayoutInflater().inflate(R.layout.adapter_hip_exercise_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ExerciseHolder holder, int position) {
        final ReminderDetailResponse.NotCompleteList item = hipExercisesList.get(position);
        holder.ctvExercise.setText(item.getNotCompleteDetailName());
        // Only status 3 shows checked; 1 or any other value shows unchecked.
        holder.ctvExercise.setChecked(item.getDetailStatus() == STATUS_COMPLETE);
        holder.ctvExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: status 1 becomes 3 and the row is checked, and a second tap gives 1. An
                // item that starts at another value, say 2, also goes to 3 and then to 1, never
                // back to 2.
                item.setDetailStatus(item.getDetailStatus() == STATUS_COMPLETE ? STATUS_NOT_COMPLETE : STATUS_COMPLETE);
                // Only this row's check changes, with no rebind, because the item object already
                // holds the new status for any later bind.
                holder.ctvExercise.setChecked(item.getDetailStatus() == STATUS_COMPLETE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hipExercisesList.size();
    }

    static class ExerciseHolder extends RecyclerView.ViewHolder {
        final CheckedTextView ctvExercise;

        ExerciseHolder(View itemView) {
            super(itemView);
            ctvExercise = (CheckedTextView) itemView.findViewById(R.id.ctvExercise);
        }
    }
}
