/*
 * Asks for the date of a scheduled visit, for either a change or a cancellation, and forwards it
 * to the next step. The kind, read from the arg_kind_of_view extra during setup, picks both the
 * prompt text and the target screen. The incoming intent, with its extras, is passed along.
 */
package com.fenlano.android.hayyloapp.activity.service_request;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlano.android.hayyloapp.BaseActivity;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;
import com.fenlano.android.hayyloapp.view.DatePicker;

public class CreateRequestLevel3Activity extends BaseActivity implements View.OnClickListener{
    private DatePicker datePicker;
    private LinearLayout lnBack;
    private ArimoRegularButton btnSomethingElse;
    private ArimoRegularTextView txtContent;
    /**
     * Created in initView and used again in onClick to read the kind extra.
     */
    private DataForm dataForm;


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
        return R.layout.activity_level3_change;
    }

    @Override
    public void onCommonDialogClick(String tagDialog, String content) {

    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.lnBack){
            super.onBackPressed();
        }else if(v.getId()==R.id.btnSomethingElse){
            //MenuChange go level 4, MenuCancel go level 5
            String kind=dataForm.getStringException("arg_kind_of_view");
            // A change goes to the AM/PM step with the picked date. A cancellation skips that
            // step: it stores the date in the intent as arg_schedule_date_adjust and passes no
            // date and -1 to level 5.
            switch (kind){
                case "menu_cancel":
                    getIntent().putExtra("arg_schedule_date_adjust",datePicker.getDate());
                    Navigator.openLevel5ChangeActivity(this,getIntent(),null,-1);
                    break;
                case "menu_chg":
                    Navigator.openLevel4ChangeActivity(this,getIntent(),datePicker.getDate());
                    break;
            }
        }
    }

    private void initView() {
        lnBack=(LinearLayout)findViewById(R.id.lnBack);
        lnBack.setOnClickListener(this);
        datePicker=(DatePicker)findViewById(R.id.datePicker);
        btnSomethingElse=(ArimoRegularButton)findViewById(R.id.btnSomethingElse);
        btnSomethingElse.setOnClickListener(this);
        txtContent=(ArimoRegularTextView)findViewById(R.id.txtContent);
        dataForm=new DataForm(getActivity());
        // Any kind other than menu_chg or menu_cancel makes getContentKindOfView throw, so the
        // screen that opens this one must set one of those two.
        String kind=dataForm.getStringException("arg_kind_of_view");
        txtContent.setText(getContentKindOfView(kind));
    }

    private String getContentKindOfView(String kindOfView){
        switch (kindOfView){
            case "menu_chg": return "On what day is the visit that you\nwould like to change?";
            case "menu_cancel": return "When is the scheduled visit\nthat you would like to cancel?";
            default:throw new IllegalArgumentException("getContentKindOfView");
        }
    }
    private Activity getActivity(){
        return this;
    }

}
