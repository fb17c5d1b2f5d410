/*
 * Abstract list screen that fills in BaseFragment's initLayout with a vertical RecyclerView.
 * Subclasses supply the RecyclerView id and a FlexibleAdapter, and they may replace the default
 * gray divider. The adapter is created in initLayout, which BaseFragment runs only on first
 * inflation, so the same adapter serves every later view reuse.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * General fragment for a simple List of items.
 */
public abstract class  BaseListFragment extends BaseFragment  {

  protected RecyclerView recyclerView;

  protected FlexibleAdapter adapter;

  @Override protected void initLayout(View view) {
    //Initialize
    recyclerView = (RecyclerView) view.findViewById(getRecyclerViewId());
    // The RecyclerView's own size does not depend on its contents, so adapter changes need not
    // trigger a full relayout.
    recyclerView.setHasFixedSize(true); //Size of RV will not change
    //Layout Managers:
    Context context = mContext;
    // Uses the context captured in BaseFragment.onAttach.
    final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);
    //Item Decorator
    RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
    // An override that returns null leaves the list without any item decoration.
    if(createItemDecoration()!=null)
    recyclerView.addItemDecoration(itemDecoration);
    //Create the adapter
    adapter = initAdapter();
    recyclerView.setAdapter(adapter);
  }

  /**
   * Must return a non-null adapter; it is set on the RecyclerView right away.
   */
  @NonNull protected abstract FlexibleAdapter initAdapter();


  protected RecyclerView.ItemDecoration createItemDecoration() {
    // Default divider: the gray divider drawable, with thickness taken from the
    // view_line_gray_size dimension.
    return new HorizontalDividerItemDecoration.Builder(getContext())
        .drawable(R.drawable.divider_color_gray)
        .size(getResources().getDimensionPixelOffset(R.dimen.view_line_gray_size))
        .build();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  protected abstract int getRecyclerViewId() ;

}
