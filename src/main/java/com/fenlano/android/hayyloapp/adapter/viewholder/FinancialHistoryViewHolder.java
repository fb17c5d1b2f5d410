/*
 * Draws one FinalcialHistoryData entry. The two text views are found once, and each bind through
 * BaseHolder.bindViewData copies the description and amount fields in unchanged.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.data.FinalcialHistoryData;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * One financial history row: what it was for and the amount.
 */
public class FinancialHistoryViewHolder extends BaseHolder<FinalcialHistoryData> {
    private TextView txtDescription;
    private TextView txtAmount;

    public FinancialHistoryViewHolder(View itemView, FlexibleAdapter adapter) {
        super(itemView, adapter);
        txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
        txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
    }

    @Override
    protected void bindData(FinalcialHistoryData data) {
        // Fields are read directly, not through getters, and replaced on every bind of a recycled
        // row.
        txtDescription.setText(data.description);
        txtAmount.setText(data.amount);
    }
}
