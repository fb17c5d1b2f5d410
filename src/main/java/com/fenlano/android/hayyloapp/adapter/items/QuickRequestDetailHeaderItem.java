/*
 * Builds the header row of a quick request detail list in FlexibleAdapter from a worker profile, a
 * worker list, a status title text and a cancel flag. The listener reaches the holder once, when
 * the holder is created. The other values are pushed on every bind: first the display switches
 * through setDataForShowInformation, then the profile through bindViewData. Identity is the
 * profile's worker user ID.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.QuickRequestDetailHeaderViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestDetailResponse;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListWorkerResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class QuickRequestDetailHeaderItem extends AbstractFlexibleItem<QuickRequestDetailHeaderViewHolder> {

    private QuickRequestDetailResponse.WorkerProfile data;
    /**
     * Given to the holder only in createViewHolder, never on bind.
     */
    private QuickRequestDetailHeaderViewHolder.ListenerQuickRequestHeader listener;
    /**
     * Only checked for being non-empty; no entry is read here.
     */
    private List<QuickRequestListWorkerResponse.WorkerData> mWorkerData;
    private boolean mIsCancel;
    private String mRequestStatusTitles;
    public QuickRequestDetailHeaderItem(QuickRequestDetailResponse.WorkerProfile data,
                                        List<QuickRequestListWorkerResponse.WorkerData> pListWorkerInfo,
                                        String pRequestStatusTitles,
                                        boolean pIsCancel,
                                        QuickRequestDetailHeaderViewHolder.ListenerQuickRequestHeader listener) {
        this.data = data;
        this.listener = listener;
        mWorkerData = pListWorkerInfo;
        mRequestStatusTitles = pRequestStatusTitles;
        mIsCancel = pIsCancel;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof QuickRequestDetailHeaderItem) {
            QuickRequestDetailHeaderItem inItem = (QuickRequestDetailHeaderItem) o;
            // equals and hashCode both come from the profile's worker user ID, compared with
            // equals.
            return this.data.getWorkerUserID().equals(inItem.data.getWorkerUserID());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return data.getWorkerUserID().hashCode();
    }

    @Override
    public QuickRequestDetailHeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new QuickRequestDetailHeaderViewHolder(view, adapter, listener);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, QuickRequestDetailHeaderViewHolder holder, int position, List payloads) {
        // A worker counts as assigned only when the list is non-null and has at least one entry,
        // so a null list and an empty list both give false.
        boolean isWorkerAssign = false;
        if (mWorkerData != null && mWorkerData.size() > 0) {
            isWorkerAssign = true;
        }
        // The display switches are passed before the profile is bound, and both calls run on every
        // bind.
        holder.setDataForShowInformation(data.isHaveProfile(), isWorkerAssign, mRequestStatusTitles, mIsCancel);
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.include_header_quick_request_detail;
    }
}
