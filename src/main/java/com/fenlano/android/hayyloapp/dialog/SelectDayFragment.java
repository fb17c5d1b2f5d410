/*
 * Lets the user tick days of the week for the EditText given through setEditText. That field must
 * be set before the view is created, because the fragment reads its comma-separated day names to
 * pre-tick the list. Each tap on a row rewrites the EditText right away. Its text becomes the
 * ticked names joined by ", ", and its tag the ticked 1-based day numbers joined by "#". Done and
 * back only dismiss, since the EditText is already up to date.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.adapter.SelectDayAdapter;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.SelectDay;
import com.fenlano.android.hayyloapp.util.HorizontalDividerItemDecoration;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;

import java.util.ArrayList;
import java.util.List;

public class SelectDayFragment extends DialogFragment implements View.OnClickListener, SelectDayAdapter.Listener {
    private View rootView;
    protected LinearLayout lnBack;
    protected ArimoRegularButton btnDone;
    private List<SelectDay> mDayDisplay;
    private EditText edtDays;
    private SelectDayAdapter selectDayAdapter;


    public static SelectDayFragment newInstance() {
        SelectDayFragment fragment = new SelectDayFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(android.app.DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_day, container, false);
        initView(rootView);
        // initRecycleView builds the day list first, then the adapter, and then pre-ticks from the
        // EditText, which needs both of them to exist.
        initRecycleView(rootView);
        return rootView;
    }

    private void initRecycleView(View rootView) {
        initDayOfWeekDisplay();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        selectDayAdapter = new SelectDayAdapter(getActivity());
        recyclerView.setAdapter(selectDayAdapter);
        selectDayAdapter.setListener(this);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.reminder_gray)
                .build());
        setDataFrom(edtDays);
    }

    private void initDayOfWeekDisplay() {
        // The list order is Mon through Sun, and getDayFormat derives each day's number from its
        // position, so reordering these lines changes the numbers written to the tag.
        mDayDisplay = new ArrayList<>();
        mDayDisplay.add(new SelectDay("Mon", false));
        mDayDisplay.add(new SelectDay("Tue", false));
        mDayDisplay.add(new SelectDay("Wed", false));
        mDayDisplay.add(new SelectDay("Thu", false));
        mDayDisplay.add(new SelectDay("Fri", false));
        mDayDisplay.add(new SelectDay("Sat", false));
        mDayDisplay.add(new SelectDay("Sun", false));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                dismiss();
                break;
            case R.id.lnBack:
                dismiss();
                break;
        }
    }

    public void setEditText(EditText editText) {
        this.edtDays = editText;
    }

    private void setDataFrom(EditText editText) {
        // For example, the text "Mon, Wed" splits into "Mon" and " Wed", which trim to ticks on
        // Mon and Wed. Names that match no day are ignored, and empty text yields a single "" that
        // ticks nothing.
        String[] days = editText.getText().toString().split(",");
        for (String day : days) {
            for (int j = 0; j < mDayDisplay.size(); j++) {
                if (mDayDisplay.get(j).getDay().equals(day.trim())) {
                    mDayDisplay.get(j).setChecked(true);
                }
            }
        }
        selectDayAdapter.setSelectDayList(mDayDisplay);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onClickItemListener() {
        String strDay = null;
        String strNum = null;
        // Both strings start as null, and TextUtils.isEmpty treats that as empty, so the first
        // ticked day gets no separator. With Mon and Wed ticked the result is "Mon, Wed" and
        // "1#3". With nothing ticked both stay null, so the field is cleared and its tag becomes
        // null.
        for (SelectDay selectDay : selectDayAdapter.getSelectDayList()) {
            if (selectDay.isChecked()) {
                String day = selectDay.getDay();
                strDay = String.format("%s%s",
                        TextUtils.isEmpty(strDay) ? "" : strDay + ", ",
                        day);
                strNum = String.format("%s%d",
                        TextUtils.isEmpty(strNum) ? "" : strNum + "#",
                        getDayFormat(day));
            }
        }
        edtDays.setText(strDay);
        edtDays.setTag(strNum);
    }

    public int getDayFormat(String strDay) {
        for (int i = 0; i < mDayDisplay.size(); i++) {
            if (mDayDisplay.get(i).getDay().equals(strDay)) {
                // Returns the 1-based position, so Mon gives 1 and Sun gives 7. Any name not in
                // the list throws IllegalArgumentException.
                return ++i;
            }
        }
        throw new IllegalArgumentException("getDayFormat");
    }

    private void initView(View rootView) {
        lnBack = (LinearLayout) rootView.findViewById(R.id.lnBack);
        lnBack.setOnClickListener(this);

        btnDone = (ArimoRegularButton) rootView.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
    }
}
