// Stand-in for the FlexibleAdapter library, written for this project (only the members the app calls).
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * View holder that passes row clicks to the adapter's OnItemClickListener. When the listener
 * returns true, the row is toggled in the adapter's selection (unless the mode is idle) and its
 * activated state is refreshed.
 */
public class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final FlexibleAdapter mAdapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        super(view);
        mAdapter = adapter;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (mAdapter == null || position == RecyclerView.NO_POSITION) return;
        FlexibleAdapter.OnItemClickListener listener = mAdapter.mItemClickListener;
        if (listener != null && listener.onItemClick(position)) {
            if (mAdapter.getMode() != FlexibleAdapter.MODE_IDLE) mAdapter.toggleSelection(position);
            toggleActivation();
        }
    }

    /** Shows the row's selection state as the item view's activated state. */
    public void toggleActivation() {
        int position = getAdapterPosition();
        itemView.setActivated(mAdapter != null && position != RecyclerView.NO_POSITION
                && mAdapter.isSelected(position));
    }
}
