// Stand-in for the FlexibleAdapter library, written for this project (only the members the app calls).
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

/** Base class for section header items (the header type of ISectionable items). */
public abstract class AbstractHeaderItem<VH extends RecyclerView.ViewHolder> extends AbstractFlexibleItem<VH>
        implements IHeader<VH> {
}
