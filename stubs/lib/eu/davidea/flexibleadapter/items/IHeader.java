// Stand-in for the FlexibleAdapter library, written for this project (only the members the app calls).
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

/** A section header: shown by the adapter before the first item of its section. */
public interface IHeader<VH extends RecyclerView.ViewHolder> extends IFlexible<VH> {
}
