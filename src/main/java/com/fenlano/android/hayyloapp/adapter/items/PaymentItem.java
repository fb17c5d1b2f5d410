/*
 * Wraps one payment record as a FlexibleAdapter row whose identity is its string paymentID. The
 * holder is built with the adapter and gets the whole record on each bind.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.PaymentViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.PaymentDetailResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class PaymentItem extends AbstractFlexibleItem<PaymentViewHolder>{

    private PaymentDetailResponse.PaymentListData data;

    public PaymentItem(PaymentDetailResponse.PaymentListData data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PaymentItem) {
            PaymentItem inItem = (PaymentItem) o;
            // The string comparison allows null. Two items whose paymentIDs are both null are
            // equal, one null and one non-null are not, and otherwise String.equals decides.
            return this.data.paymentID != null ? this.data.paymentID.equals(inItem.getId()) : inItem.getId() == null;
        }
        return false;
    }

    public String getId(){
        return data.paymentID;
    }

    public PaymentDetailResponse.PaymentListData getData() {
        return data;
    }

    @Override
    public int hashCode() {
        // A null ID hashes to 0, which fits equals treating all null-ID items as equal.
        return data.paymentID != null ? data.paymentID.hashCode() : 0;
    }

    @Override
    public PaymentViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new PaymentViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, PaymentViewHolder holder, int position, List payloads) {
        // Position and payloads are not used, and the record is rebound whole.
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_payment_row;
    }
}
