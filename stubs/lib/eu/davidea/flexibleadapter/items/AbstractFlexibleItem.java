// Stand-in for the FlexibleAdapter library, written for this project (only the members the app calls).
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

/** Base class of the app's items; subclasses give the layout, the holder and the binding. */
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {

    @Override
    public boolean isSwipeable() {
        return false;
    }
}
