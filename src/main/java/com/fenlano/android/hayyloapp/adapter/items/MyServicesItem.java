/*
 * Wraps one quick request record as a FlexibleAdapter row in a services list, with the request ID
 * as its identity. The view holder is created with the adapter and gets the whole record on each
 * bind.
 */
package com.fenlano.android.hayyloapp.adapter.items;

import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.viewholder.MyServicesViewHolder;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.QuickRequestListResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class MyServicesItem extends AbstractFlexibleItem<MyServicesViewHolder> {

    private QuickRequestListResponse.RequestData data;
    public MyServicesItem(QuickRequestListResponse.RequestData data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MyServicesItem) {
            MyServicesItem inItem = (MyServicesItem) o;
            // Request IDs are compared as ints, so items that hold different record objects with
            // the same ID are equal. hashCode returns that same ID, which keeps equal items'
            // hashes the same.
            return this.data.getRequestID() == inItem.getId();
        }
        return false;
    }

    public int getId() {
        return data.getRequestID();
    }

    public QuickRequestListResponse.RequestData getData() {
        return data;
    }

    @Override
    public int hashCode() {
        return data.getRequestID();
    }

    @Override
    public MyServicesViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new MyServicesViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, MyServicesViewHolder holder, int position, List payloads) {
        // Position and payloads are not used, and the record is rebound in full.
        holder.bindViewData(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.adapter_my_services_row;
    }
}
