/*
 * Shows a frameless popup listing shift conflicts for two named parties. newInstance packs both
 * names and a parcelable list of ShiftConflictList entries into the fragment arguments. initLayout
 * hands off to initView, which reads those arguments back. The first name fills the content text
 * and the second fills the header. Each list entry becomes one ConflictExtendServiceItem row in a
 * FlexibleAdapter-backed RecyclerView with gray dividers. The back icon closes the dialog, while
 * the confirm button only forwards a click to the listener supplied through setListener.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.items.ConflictExtendServiceItem;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ServiceConflictResponse;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

public class ConflictExtendServiceDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {

    /**
     * These keys are shared by newInstance and initView, so both sides must use the same constant
     * for a value to be found.
     */
    public static final String NAME_1 = "name_1";
    public static final String NAME_2 = "name_2";
    public static final String KEY_SHIFT_CONFLICT_LIST = "key_shift_conflict_list";

    private ArimoRegularTextView txtContent;
    private ArimoRegularTextView txtName;
    private RecyclerView recyclerView;
    private ArimoRegularButton btnConfirm;
    private ImageView ivBack;
    private DialogInterface.OnClickListener listener;

    /**
     * Keeping the values in the arguments Bundle, rather than in fields, lets the fragment
     * framework restore them when it recreates the fragment.
     */
    public static ConflictExtendServiceDialog newInstance(final String name1,
                                                          final String name2,
                                                          ArrayList<ServiceConflictResponse.ShiftConflictList> shiftConflictLists) {
        Bundle args = new Bundle();
        args.putString(NAME_1, name1);
        args.putString(NAME_2, name2);
        args.putParcelableArrayList(KEY_SHIFT_CONFLICT_LIST, shiftConflictLists);
        ConflictExtendServiceDialog fragment = new ConflictExtendServiceDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, so it is called here in onCreate rather
        // than in initLayout.
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_conflict_extend_service;
    }

    @Override
    public void initLayout(View view) {
        initView(view);
    }

    /**
     * Confirm neither dismisses the dialog nor does anything without a listener, and it reports
     * BUTTON_NEGATIVE as the which value, so closing is left to the caller's listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                this.dismiss();
                break;
            case R.id.btnConfirm:
                if (listener != null) {
                    listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }
                break;
            default:
                break;
        }

    }

    private void initView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        txtContent = (ArimoRegularTextView) view.findViewById(R.id.txtContent);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        btnConfirm = (ArimoRegularButton) view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        txtName = (ArimoRegularTextView) view.findViewById(R.id.txtName);
        // Missing name arguments fall back to an empty string, so the format placeholder is filled
        // with "" rather than "null".
        DataForm args = new DataForm(getArguments());

        txtContent.setText(String.format(getString(R.string.conflict_extend_service_txt_content), args.getString(NAME_1, "")));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(createItemDecoration());

        // The adapter starts with a null item list and is attached before rows are added, so each
        // addItem call below updates the visible list.
        FlexibleAdapter adapter = new FlexibleAdapter(null);
        recyclerView.setAdapter(adapter);

        txtName.setText(String.format(getString(R.string.conflict_extend_service_txt_content_header), args.getString(NAME_2, "")));

        // Without the list key the dialog shows only the two texts; with it, rows appear in the
        // same order as the list.
        if (args.containsKey(KEY_SHIFT_CONFLICT_LIST)) {
            ArrayList<ServiceConflictResponse.ShiftConflictList> shiftConflictLists = args.getParcelableArrayList(KEY_SHIFT_CONFLICT_LIST);

            for (ServiceConflictResponse.ShiftConflictList shiftConflictList : shiftConflictLists) {
                adapter.addItem(new ConflictExtendServiceItem(shiftConflictList));
            }
        }

    }

    /**
     * Each divider uses the gray drawable, and its thickness is the view_line_gray_size dimension
     * converted to pixels; subclasses can override this to change the divider.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.divider_color_gray)
                .size(getResources().getDimensionPixelOffset(R.dimen.view_line_gray_size))
                .build();
    }

    /**
     * The listener lives only in this field and not in the arguments, so it must be set again on
     * any new instance.
     */
    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

}
