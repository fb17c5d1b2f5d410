/*
 * Frameless dialog listing category strings, with a search box that filters the list on every text
 * change. The list comes from the arguments bundle built in newInstance. The caller's
 * CategoryAdapter.Listener is handed to the adapter when the view is built, so setListener must be
 * called before the dialog's view is created. mIsShowing blocks a second show call while the
 * dialog is up and is cleared on dismiss or stop. getSelection falls back to the position given to
 * newInstance until the adapter exists.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.CategoryAdapter;
import com.fenlano.android.hayyloapp.util.SimpleTextChangedListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends DialogFragment implements View.OnClickListener {

  /**
   * Set by show and cleared by dismiss and onStop.
   */
  public boolean mIsShowing = false;
  protected View rootView;
  protected RecyclerView rvFilter;
  protected View txtCancel;
  protected CategoryAdapter.Listener listener;
  protected EditText txtSearchFilter;
  private CategoryAdapter categoryAdapter;
  private int mDefaultPosition = 0;

  public static CategoryFragment newInstance(List<String> categoryData, int position) {
    Bundle args = new Bundle();
    // The cast needs the caller to pass an ArrayList; any other List type throws
    // ClassCastException.
    args.putStringArrayList("arg_social_filter_list_obj", (ArrayList<String>) categoryData);
    CategoryFragment fragment = new CategoryFragment();
    fragment.setArguments(args);
    // The default position is kept in a field, not in the arguments bundle.
    fragment.mDefaultPosition = position;
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No frame; the panel theme sets the dialog's look.
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_category, container, false);
    initView(rootView);
    return rootView;
  }

  private void initView(View rootView) {
    rvFilter = (RecyclerView) rootView.findViewById(R.id.rvFilter);
    rvFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
    categoryAdapter = new CategoryAdapter(getActivity());
    rvFilter.setAdapter(categoryAdapter);
    // The listener is read only at this point; a setListener call made after the view exists does
    // not reach the adapter.
    categoryAdapter.setListener(getListener());
    // Without the list argument the adapter is left with no categories.
    if (getArguments().containsKey("arg_social_filter_list_obj")) {
      ArrayList<String> socialFilters =
          getArguments().getStringArrayList("arg_social_filter_list_obj");
      categoryAdapter.setCategory(socialFilters);
    }

    txtSearchFilter = (EditText) rootView.findViewById(R.id.txtSearchFilter);
    txtSearchFilter.addTextChangedListener(new SimpleTextChangedListener() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change starts a new filter pass over the categories.
        categoryAdapter.getFilter().filter(s);
      }
    });

    txtCancel = rootView.findViewById(R.id.txtCancel);
    txtCancel.setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case  R.id.txtCancel:
      dismiss();
        break;
    }
  }

  public int getSelection() {
    // Before the view is built, returns the position passed to newInstance; afterwards, returns
    // the adapter's own selection.
    return categoryAdapter == null ? mDefaultPosition : categoryAdapter.getSelection();
  }

  public CategoryAdapter.Listener getListener() {
    return listener;
  }

  public void setListener(CategoryAdapter.Listener listener) {
    this.listener = listener;
  }

  @Override public void show(FragmentManager manager, String tag) {
    // A repeat show call while the dialog is up does nothing, so one instance is never added
    // twice.
    if (mIsShowing) {
      return;
    }
    super.show(manager, tag);
    // Set only after super.show has been called.
    mIsShowing = true;
  }

  @Override public void dismiss() {
    // Cleared before dismissing, so show works again at once.
    mIsShowing = false;
    super.dismiss();
  }

  @Override public void onStop() {
    // Also cleared when the dialog stops with its host, so it can be shown again after returning.
    mIsShowing = false;
    super.onStop();
  }


}
