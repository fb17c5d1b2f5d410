// Stand-in for the FlexibleAdapter library, written for this project (only the members the app calls).
package eu.davidea.flexibleadapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * RecyclerView adapter over a list of IFlexible items. Each item gives its layout (used as the view
 * type), creates its view holder and binds it. The list is laid out as:
 * [scrollable headers][main items, with section headers when shown][progress item while loading].
 * Positions in the API are positions in that whole list.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int MODE_IDLE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    private static final Object SELECTION_PAYLOAD = new Object();

    public interface OnItemClickListener {
        /** @return true to let the adapter select/activate the clicked row */
        boolean onItemClick(int position);
    }

    public interface EndlessScrollListener {
        void noMoreLoad(int newItemsSize);

        void onLoadMore(int lastPosition, int currentPage);
    }

    public OnItemClickListener mItemClickListener;

    private final List<T> mItems = new ArrayList<>();
    private final List<T> mScrollableHeaders = new ArrayList<>();
    private final Map<Integer, IFlexible> mTypeInstances = new HashMap<>();
    private final TreeSet<Integer> mSelected = new TreeSet<>();
    private int mMode = MODE_IDLE;
    private boolean mHeadersShown;
    private boolean mStickyHeaders;
    private RecyclerView mRecyclerView;
    private Handler mHandler;

    private EndlessScrollListener mEndlessListener;
    private T mProgressItem;
    private boolean mEndlessEnabled;
    private boolean mLoading;
    private int mEndlessPageSize;
    private int mEndlessPage;

    public FlexibleAdapter(List<T> items) {
        this(items, null);
    }

    public FlexibleAdapter(List<T> items, Object listeners) {
        if (items != null) mItems.addAll(items);
        if (listeners != null) addListener(listeners);
    }

    public FlexibleAdapter<T> addListener(Object listener) {
        if (listener instanceof OnItemClickListener) mItemClickListener = (OnItemClickListener) listener;
        if (listener instanceof EndlessScrollListener) mEndlessListener = (EndlessScrollListener) listener;
        return this;
    }

    // ---- headers ----

    /** When true, the header of each ISectionable item is shown before its section. */
    public FlexibleAdapter<T> setDisplayHeadersAtStartUp(boolean displayHeaders) {
        mHeadersShown = displayHeaders;
        if (displayHeaders && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); i++) {
                IHeader header = headerToShow(mItems.get(i), null);
                if (header != null) mItems.add(i++, (T) header);
            }
            notifyDataSetChanged();
        }
        return this;
    }

    /** Kept as a flag only: headers scroll with the list. */
    public FlexibleAdapter<T> setStickyHeaders(boolean sticky) {
        mStickyHeaders = sticky;
        return this;
    }

    private IHeader headerToShow(T item, List<T> pending) {
        if (!mHeadersShown || !(item instanceof ISectionable)) return null;
        IHeader header = ((ISectionable) item).getHeader();
        if (header == null || mItems.contains(header) || (pending != null && pending.contains(header))) return null;
        return header;
    }

    /** Adds an item above the main items, after the delay (immediately when delay <= 0). */
    public void addScrollableHeaderWithDelay(final T headerItem, long delay, final boolean scrollToPosition) {
        Runnable add = new Runnable() {
            @Override
            public void run() {
                int position = mScrollableHeaders.size();
                mScrollableHeaders.add(headerItem);
                insert(position, Collections.singletonList(headerItem), true);
                if (scrollToPosition && mRecyclerView != null) mRecyclerView.scrollToPosition(position);
            }
        };
        if (delay <= 0) add.run();
        else handler().postDelayed(add, delay);
    }

    // ---- items ----

    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** Items count without the scrollable headers and the progress item. */
    public int getMainItemCount() {
        return mItems.size() - mScrollableHeaders.size() - (isProgressShown() ? 1 : 0);
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public int getGlobalPositionOf(IFlexible item) {
        return item == null ? -1 : mItems.indexOf(item);
    }

    /** Adds the item at the end of the main items. */
    public boolean addItem(T item) {
        return addItem(mScrollableHeaders.size() + getMainItemCount(), item);
    }

    public boolean addItem(int position, T item) {
        if (item == null) return false;
        insert(position, Collections.singletonList(item), true);
        return true;
    }

    public boolean addItems(int position, List<T> items) {
        if (items == null || items.isEmpty()) return false;
        insert(position, items, true);
        return true;
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mItems.size()) return;
        T removed = mItems.remove(position);
        mScrollableHeaders.remove(removed);
        TreeSet<Integer> selected = new TreeSet<>();
        for (int p : mSelected) if (p != position) selected.add(p > position ? p - 1 : p);
        mSelected.clear();
        mSelected.addAll(selected);
        notifyItemRemoved(position);
    }

    /** Replaces the main items (scrollable headers stay); ends any pending load. */
    public void updateDataSet(List<T> items) {
        mItems.clear();
        mItems.addAll(mScrollableHeaders);
        mSelected.clear();
        mLoading = false;
        mEndlessPage = 0;
        if (items != null) insert(mItems.size(), items, false);
        notifyDataSetChanged();
    }

    /** Removes every item, scrollable headers and progress item included. */
    public void clear() {
        mItems.clear();
        mScrollableHeaders.clear();
        mSelected.clear();
        mLoading = false;
        mEndlessPage = 0;
        notifyDataSetChanged();
    }

    private void insert(int position, List<T> items, boolean notify) {
        position = Math.max(0, Math.min(position, mItems.size()));
        List<T> toAdd = new ArrayList<>(items.size());
        for (T item : items) {
            IHeader header = headerToShow(item, toAdd);
            if (header != null) toAdd.add((T) header);
            toAdd.add(item);
        }
        mItems.addAll(position, toAdd);
        TreeSet<Integer> selected = new TreeSet<>();
        for (int p : mSelected) selected.add(p >= position ? p + toAdd.size() : p);
        mSelected.clear();
        mSelected.addAll(selected);
        if (notify) notifyItemRangeInserted(position, toAdd.size());
    }

    // ---- selection ----

    public void setMode(int mode) {
        if (mode == MODE_IDLE) clearSelection();
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public boolean isSelected(int position) {
        return mSelected.contains(position);
    }

    /** Selects or deselects the row; in MODE_SINGLE any other selected row is deselected. */
    public void toggleSelection(int position) {
        if (position < 0 || position >= mItems.size()) return;
        if (mMode == MODE_SINGLE) {
            for (int p : new ArrayList<>(mSelected)) {
                if (p != position) {
                    mSelected.remove(p);
                    notifyItemChanged(p, SELECTION_PAYLOAD);
                }
            }
        }
        if (!mSelected.remove(position)) mSelected.add(position);
        notifyItemChanged(position, SELECTION_PAYLOAD);
    }

    public void clearSelection() {
        List<Integer> positions = new ArrayList<>(mSelected);
        mSelected.clear();
        for (int p : positions) notifyItemChanged(p, SELECTION_PAYLOAD);
    }

    // ---- endless scroll ----

    public FlexibleAdapter<T> setEndlessScrollListener(EndlessScrollListener listener, T progressItem) {
        mEndlessListener = listener;
        return setEndlessProgressItem(progressItem);
    }

    /** Sets the item shown at the end while a page loads, and (re)enables endless loading. */
    public FlexibleAdapter<T> setEndlessProgressItem(T progressItem) {
        if (isProgressShown() && progressItem != mProgressItem) removeProgressItem();
        mProgressItem = progressItem;
        mEndlessEnabled = progressItem != null;
        return this;
    }

    /** A completed page smaller than this size ends endless loading (0: never by size). */
    public FlexibleAdapter<T> setEndlessPageSize(int pageSize) {
        mEndlessPageSize = pageSize;
        return this;
    }

    /**
     * Ends the pending load: removes the progress item and appends the new items after the main
     * items. If fewer than the page size arrived, endless loading stops and noMoreLoad is called.
     */
    public void onLoadMoreComplete(List<T> newItems) {
        mLoading = false;
        removeProgressItem();
        int size = newItems == null ? 0 : newItems.size();
        if (size > 0) {
            mEndlessPage++;
            insert(mScrollableHeaders.size() + getMainItemCount(), newItems, true);
        }
        if (size < mEndlessPageSize && mEndlessEnabled) {
            mEndlessEnabled = false;
            if (mEndlessListener != null) mEndlessListener.noMoreLoad(size);
        }
    }

    private boolean isProgressShown() {
        return mProgressItem != null && mItems.contains(mProgressItem);
    }

    private void removeProgressItem() {
        int position = mProgressItem == null ? -1 : mItems.lastIndexOf(mProgressItem);
        if (position >= 0) removeItem(position);
    }

    /** Called when the last row is bound: shows the progress item and asks for the next page. */
    private void maybeLoadMore(int position) {
        if (!mEndlessEnabled || mLoading || mEndlessListener == null || position != mItems.size() - 1
                || mItems.get(position) == mProgressItem) return;
        mLoading = true;
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (!mLoading || !mEndlessEnabled) return;
                int lastPosition = mItems.size() - 1;
                if (!isProgressShown()) {
                    mItems.add(mProgressItem);
                    notifyItemInserted(mItems.size() - 1);
                }
                mEndlessListener.onLoadMore(lastPosition, mEndlessPage + 1);
            }
        });
    }

    private Handler handler() {
        if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
        return mHandler;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemViewType(int position) {
        IFlexible item = mItems.get(position);
        int layout = item.getLayoutRes();
        mTypeInstances.put(layout, item);
        return layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IFlexible item = mTypeInstances.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return item.createViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        holder.itemView.setActivated(isSelected(position));
        mItems.get(position).bindViewHolder(this, holder, position, payloads);
        maybeLoadMore(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }
}
