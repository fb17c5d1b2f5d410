/*
 * Draws one payment entry. The date and amount views are found once, and each bind copies
 * paymentDate and amount into them as stored, with no formatting.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.PaymentDetailResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One payment row: its date and amount.
 */
public class PaymentViewHolder extends BaseHolder<PaymentDetailResponse.PaymentListData> {
    private TextView txtDate;
    private TextView txtAmount;

    public PaymentViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
    }

    @Override
    protected void bindData(PaymentDetailResponse.PaymentListData data) {
        // Both fields are read directly from the data and rewritten on every bind of a recycled
        // row.
        txtDate.setText(data.paymentDate);
        txtAmount.setText(data.amount);
    }
}
