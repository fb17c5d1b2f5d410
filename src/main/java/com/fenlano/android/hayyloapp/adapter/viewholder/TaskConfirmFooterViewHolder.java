/*
 * Draws the footer button with the label given as data and routes its clicks to
 * startCustomerUpdate of the hosting AddEditTimeWorkerActivity.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.AddEditTimeWorkerActivity;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * The confirm button under a visit's tasks: it moves the complete-visit wizard on to the customer
 * update.
 */
public class TaskConfirmFooterViewHolder extends BaseHolder<String> implements View.OnClickListener {
    private final Button btnFooter;

    public TaskConfirmFooterViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        btnFooter = view.findViewById(R.id.btnFooter);
    }

    @Override
    protected void bindData(String data) {
        btnFooter.setText(data);
    }

    @Override
    public void bindEvent() {
        // Set on every bind; setting it again replaces the earlier listener with the same one.
        btnFooter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The row must sit inside an AddEditTimeWorkerActivity, since the view's context is cast
        // to it. Other clicks fall back to FlexibleViewHolder's handling.
        if (view.getId() == R.id.btnFooter) {
            ((AddEditTimeWorkerActivity) view.getContext()).startCustomerUpdate();
        } else {
            super.onClick(view);
        }
    }
}
