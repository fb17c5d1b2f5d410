/*
 * Scheduling step that leads into level 5: the user picks a date and AM or PM, and Next forwards
 * the incoming intent together with both choices.
 */
package com.fenlano.android.hayyloapp.activity.service_request;

import android.view.View;
import android.widget.LinearLayout;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.DatePicker;

public class CreateRequestLevel4Activity extends BaseActivity implements View.OnClickListener{
    private DatePicker datePicker;
    private LinearLayout lnBack;
    private ArimoRegularButton btnAM,btnPM,btnNext;
    @Override
    public ActivityAnimation setTransition() {
        return ActivityAnimation.NONE;
    }

    @Override
    public void initLayout() {
        initView();
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_level4_change;
    }

    @Override
    public void onCommonDialogClick(String tagDialog, String content) {

    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.lnBack){
            super.onBackPressed();
        }else if(v.getId()==R.id.btnNext){
            Navigator.openLevel5ChangeActivity(this,getIntent(),datePicker.getDate(),getAmOrPm());
        }else if(v.getId()==R.id.btnAM){
            selectedAM(true);
        }else if(v.getId()==R.id.btnPM){
            selectedAM(false);
        }
    }

    private void initView() {
        lnBack=(LinearLayout)findViewById(R.id.lnBack);
        lnBack.setOnClickListener(this);
        btnAM=(ArimoRegularButton)findViewById(R.id.btnAM);
        btnAM.setOnClickListener(this);
        btnPM=(ArimoRegularButton)findViewById(R.id.btnPM);
        btnPM.setOnClickListener(this);
        btnNext=(ArimoRegularButton)findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        datePicker=(DatePicker)findViewById(R.id.datePicker);
        // AM is the default choice when the screen opens.
        selectedAM(true);
    }
    /**
     * Keeps exactly one of the two buttons selected; their selected state is the only record of
     * the choice.
     */
    public void selectedAM(boolean isSelectAM){
        btnAM.setSelected(isSelectAM);
        btnPM.setSelected(!isSelectAM);
    }
    /**
     * Encodes the choice as 1 for AM and 2 for PM, the value passed to level 5.
     */
    public int getAmOrPm(){
        return btnAM.isSelected() ? 1 : 2;
    }

}
