/*
 * Lets the user type an instruction for one request, posts it to the app-front API and closes when
 * the server accepts it. newInstance stores a name used in the hint, a title and the request id.
 * initLayout sets the keyboard mode, binds views through initView and then fires the show
 * callback. Save with non-blank text builds a QuickRequestAddInstructionRequest from the logged-in
 * user id, the request id and the text, and queues it through Volley behind a loading dialog. The
 * dismiss callback fires from onDestroyView, so it pairs with the show callback however the dialog
 * closes.
 */
package com.fenlano.android.hayyloapp.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.QuickRequestAddInstructionRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.util.DataForm;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.UiUtils;
import com.fenlano.android.hayyloapp.view.ArimoRegularActionEditText;
import com.fenlano.android.hayyloapp.view.ArimoRegularButton;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

public class AddInstructionDialog extends BasePopupInternetDialogFragment implements View.OnClickListener {
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_NAME = "key_name";
    private DataForm dataForm;


    private ImageView ivBack;
    private TextView txtTitleActionBar;
    private ArimoRegularButton btnSave;
    private ArimoRegularActionEditText edtInstruction;


    private LoadingDialog loadingDialog;

    private AddInstructionListener listener;

    public static AddInstructionDialog newInstance(String name, String title, String requestId) {
        AddInstructionDialog addInstructionDialog = new AddInstructionDialog();
        Bundle args = new Bundle();
        args.putString(KEY_NAME, name);
        args.putString(KEY_TITLE, title);
        // The request id uses this literal key rather than a constant, so
        // prepareQuickRequestAddInstructionRequest must read back the same string.
        args.putString("key_request_id", requestId);

        addInstructionDialog.setArguments(args);
        return addInstructionDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the frameless panel style is in place before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.AppDialog_Panel);
    }

    @Override
    public void initLayout(View rootView) {
        // The keyboard starts hidden and the window resizes around it once it opens; initView
        // opens it later with a delayed focus request.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView(rootView);

        // Runs once per view creation and after initView, so the listener sees a fully bound
        // dialog.
        if (listener != null) {
            listener.onAddInstructionShowListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard that initView opened, once the view goes away.
        UiUtils.hideSoftKeyboard(getActivity());
        if (listener != null) {
            listener.onAddInstructionDismissListener();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // Text that is empty after trimming does nothing, but the text sent is not
                // trimmed, so "  note " goes out with its spaces.
                if (edtInstruction.getText().toString().trim().length() > 0) {
                    callQuickRequestAddInstruction();
                }
                break;
            case R.id.ivBack:
                dismiss();
                break;
        }
    }

    public void callQuickRequestAddInstruction() {
        // loadingDialog is created in initView, so this method may only run after the view exists.
        loadingDialog.show();
        GsonRequest<ResponseContainer> call_QUICK_REQUEST_ADD_INSTRUCTION = new GsonRequest<>(
                Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.QUICK_REQUEST_ADD_INSTRUCTION),
                ResponseContainer.class, null, prepareQuickRequestAddInstructionRequest(),
                new Response.Listener<ResponseContainer>() {
                    @Override
                    public void onResponse(ResponseContainer response) {
                        // The loading dialog closes first on both success and server error. Only
                        // success closes this dialog, so the typed text stays in place after an
                        // error.
                        loadingDialog.dismiss();
                        try {
                            if (response.hasError()) {
                                HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                            } else {
                                AddInstructionDialog.this.dismiss();
                            }
                        } catch (Exception ex) {
                            // Any exception while handling the response is printed and caught
                            // here, and this dialog stays open.
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        // Network and transport errors go to the shared helper, and the dialog
                        // stays open so Save can be pressed again.
                        HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
                    }
                });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(call_QUICK_REQUEST_ADD_INSTRUCTION, "TAG_NAME_CALL_QUICK_REQUEST_ADD_INSTRUCTION");
    }

    private QuickRequestAddInstructionRequest prepareQuickRequestAddInstructionRequest() {
        QuickRequestAddInstructionRequest quickRequestAddInstructionRequest = new QuickRequestAddInstructionRequest();
        // Concatenating with an empty string turns whatever userId returns into text; for example,
        // 42 becomes "42".
        quickRequestAddInstructionRequest.setUserID("" + LoginHelper.getInstance().userId());
        // Falls back to null when the argument is absent.
        quickRequestAddInstructionRequest.setRequestID(dataForm.getString("key_request_id", null));
        quickRequestAddInstructionRequest.setInstruction(edtInstruction.getText().toString());
        return quickRequestAddInstructionRequest;
    }

    private void initView(View v) {
        txtTitleActionBar = (TextView) v.findViewById(R.id.txtTitleActionBar);
        ivBack = (ImageView) v.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        btnSave = (ArimoRegularButton) v.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        edtInstruction = (ArimoRegularActionEditText) v.findViewById(R.id.edtInstruction);
        loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
        dataForm = new DataForm(getArguments());

        ivBack.setImageResource(R.drawable.close_back);

        // The hint resource is a format string. The name is substituted into it only when the key
        // is present; otherwise the layout's own hint stays.
        if (dataForm.containsKey(KEY_NAME)) {
            edtInstruction.setHint(String.format(getString(R.string.add_instruction_edt_hint_content),
                    dataForm.getString(KEY_NAME)));
        }
        if (dataForm.containsKey(KEY_TITLE)) {
            txtTitleActionBar.setText(dataForm.getString(KEY_TITLE));
        }

        //Show soft keyboard
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after initView instead of during it, because while onCreateView runs
                // the view is not yet attached to the window.
                edtInstruction.requestFocus();

                UiUtils.showSoftKeyboard(getActivity(), edtInstruction);
            }
        }, 200);
    }

    /**
     * Kept in a plain field and not in the arguments, so it must be set before showing, or the
     * show callback from initLayout is missed.
     */
    public void setListener(AddInstructionListener listener) {
        this.listener = listener;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.dialog_add_instruction;
    }

    public interface AddInstructionListener {
        void onAddInstructionShowListener();

        void onAddInstructionDismissListener();
    }
}
