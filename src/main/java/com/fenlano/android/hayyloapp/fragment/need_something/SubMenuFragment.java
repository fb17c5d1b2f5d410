/*
 * Shows one level of the "need something" menu tree, reusing NeedSomethingFragment's list and
 * loading and adding the parent item's instruction as a header. The parent item comes from the
 * arguments, and runApi always loads children for that item's ID. A tapped child that is itself a
 * submenu opens another SubMenuFragment. Other children are routed by their numeric menu option to
 * the form, quick-request or change-service screen.
 */
package com.fenlano.android.hayyloapp.fragment.need_something;

import android.os.Bundle;
import android.view.View;

import com.fenlano.android.hayyloapp.FenlanoView;
import com.fenlano.android.hayyloapp.activity.SubMenuNeedSomethingActivity;
import com.fenlano.android.hayyloapp.adapter.items.SubMenuHeaderItem;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.NeedSomethingData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SubMenuHeaderData;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class SubMenuFragment extends NeedSomethingFragment implements FenlanoView.HasActionBarNormal, FenlanoView.HasBack,
        FenlanoView.DisableDrawerSwipe {
    /**
     * Parent item for this level; null if the "key_menu_id" argument was absent, in which case no
     * load runs and no header is added.
     */
    private NeedSomethingData.MenuData menuData;

    public static SubMenuFragment newInstance(NeedSomethingData.MenuData menuData) {
        Bundle args = new Bundle();
        args.putParcelable("key_menu_id", menuData);

        SubMenuFragment fragment = new SubMenuFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initLayout(View view) {
        // Read before super.initLayout so that the overridden runApi and initAdapter find it set
        // if the base class calls them during setup.
        DataForm dataForm = new DataForm(getArguments());
        if(dataForm.containsKey("key_menu_id")){
            menuData = (NeedSomethingData.MenuData) dataForm.getParcelable("key_menu_id");
        }
        super.initLayout(view);

        // The base header is hidden; the instruction appears as a scrollable list header instead.
        lnHeader.setVisibility(View.GONE);
    }

    @Override
    protected void runApi(String id) {
        if (Utility.isNetworkConnected()) {
            if (menuData != null) {
                super.runApi(menuData.getMenuID());
            }
        } else {
            endRefreshing();
            showProgressBar(false);
        }
    }

    @Override
    protected FlexibleAdapter initAdapter() {
        // The base call creates mAdapter, which is then given the instruction header at position
        // 0.
        super.initAdapter();
        if (menuData != null) {
            mAdapter.addScrollableHeaderWithDelay(new SubMenuHeaderItem(new SubMenuHeaderData(menuData.getMenuInstruction())), 0, true);
        }
        return mAdapter;
    }

    @Override
    public void showProgressBar(boolean show) {
        // Null check covers calls made before the base layout has bound the progress bar.
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClickItemListener(NeedSomethingData.MenuData item) {
        try {
            // Submenus recurse into a new SubMenuFragment for the child, building the tree one
            // level per fragment.
            if (item.isSubMenu()) {
                ((SubMenuNeedSomethingActivity) getActivity()).startFragment(newInstance(item),
                        SubMenuFragment.class.getSimpleName());
            } else {
                // Examples: option "1" opens the form, "2" opens a quick-request confirmation with
                // no note, "4" opens ChangeServiceFragment, and "3" does nothing. A non-numeric
                // option throws NumberFormatException, which the catch below prints.
                switch (Integer.parseInt(item.getMenuOption())) {
                    case 1:// MENU FORM
                        ((SubMenuNeedSomethingActivity) getActivity()).startFragment(SubMenuFormFragment.newInstance(item.getMenuID(), item),
                                SubMenuFormFragment.class.getSimpleName());
                        break;
                    case 2:// MENU QUICK REQUEST
                        ((SubMenuNeedSomethingActivity) getActivity()).startFragment(SubMenuConfirmFragment.newInstance("submenu_quick_request", item,null),
                                SubMenuFormFragment.class.getSimpleName());
                        break;
                    case 4:
                        ((SubMenuNeedSomethingActivity) getActivity()).startFragment(ChangeServiceFragment.newInstance(item),
                                SubMenuFormFragment.class.getSimpleName());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
