/*
 * initLayout lets showPart fill the page and hand back the visit's client; when that is null, the
 * no-visit text shows and no request is sent. Otherwise it posts GET_SCHEDULE for the user and
 * today's date, then looks through every shift of every returned day for one dated today with the
 * same client. The first match sets SiteClientDetailHelper's timesheet-mileage flag, opens that
 * shift's messages and finishes this activity; with no match the page stays and shows the no-visit
 * text. The done button only finishes the activity.
 */
package com.fenlano.android.hayyloapp.fragment;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;

import com.fenlano.android.hayyloapp.conn.GsonRequest;
import com.fenlano.android.hayyloapp.conn.HttpSharedPreference;
import com.fenlano.android.hayyloapp.conn.VolleyHelper;
import com.fenlano.android.hayyloapp.conn.appfront.request.ScheduleListRequest;
import com.fenlano.android.hayyloapp.conn.appfront.respone.HandleErrorResponseHelper;
import com.fenlano.android.hayyloapp.conn.appfront.respone.ResponseContainer;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ClientLocationData;
import com.fenlano.android.hayyloapp.conn.appfront.respone.data.ScheduleListResponse;
import com.fenlano.android.hayyloapp.dialog.DialogFactory;
import com.fenlano.android.hayyloapp.util.DateUtils;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.SiteClientDetailHelper;
import com.fenlano.android.hayyloapp.view.LoadingDialog;

import java.util.Date;

/**
 * On site: the messages about this visit. The worker's schedule from today (GET_SCHEDULE) gives
 * today's shift with the client being visited, whose thread opens (ShiftMessegesActivity) in place
 * of this part; without one the part says so.
 */
public class TimesheetMileageFragment extends OnSitePartFragment {

    @Override
    protected void initLayout(View view) {
        final ClientLocationData client = showPart(view, R.string.visit_message_content, R.string.on_site_done);
        final TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
        // Formatted once and used both as the request date and for the comparison with each day's
        // getScheduleDate, so both sides share the yyyy-MM-dd form.
        final String today = DateUtils.dateToString(new Date(), "yyyy-MM-dd");
        if (client == null) {
            // clientName is not declared in this class; it comes from the superclass.
            txtContent.setText(getString(R.string.visit_message_no_visit, clientName));
            return;
        }
        ScheduleListRequest params = new ScheduleListRequest();
        params.setUserID(LoginHelper.getInstance().userId() + "");
        params.setScheduleDate(today);
        final LoadingDialog loadingDialog = DialogFactory.createLoadingDialog(getActivity(), getString(R.string.progress_bar_txt_content));
        loadingDialog.show();
        GsonRequest<ResponseContainer> request = new GsonRequest<>(Request.Method.POST,
                HttpSharedPreference.getAppFrontAPI(getActivity(), HttpSharedPreference.BaseAPIKind.GET_SCHEDULE),
                ResponseContainer.class, null, params, new Response.Listener<ResponseContainer>() {
            @Override
            public void onResponse(ResponseContainer response) {
                loadingDialog.dismiss();
                // The dialog is dismissed before the isAdded check, so it never stays up after the
                // page has left.
                if (!isAdded()) return;
                if (response.hasError()) {
                    HandleErrorResponseHelper.getInstance().handleAPIResponseCodeError(getActivity(), response);
                    return;
                }
                ScheduleListResponse schedule = response.getResponse(ScheduleListResponse.class);
                for (ScheduleListResponse.ScheduleData day : schedule.getScheduleData()) {
                    for (ScheduleListResponse.ShiftData shift : day.getShiftData()) {
                        // Any day other than today fails the date test even if it is returned; the
                        // client ids are compared as strings.
                        if (today.equals(day.getScheduleDate()) && client.clientID.equals(shift.getClientUserID())) {
                            SiteClientDetailHelper.getInstance().setHasTimeSheetMileage(true);
                            Navigator.openShiftMessageActivity(getActivity(), shift.getShiftID());
                            // Finishing after the new activity starts means back from the messages
                            // does not return to this page.
                            getActivity().finish();
                            // Returning ends both loops, so only the first matching shift is used
                            // and the no-visit text is not set.
                            return;
                        }
                    }
                }
                txtContent.setText(getString(R.string.visit_message_no_visit, clientName));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                HandleErrorResponseHelper.getInstance().handleCommonVolleyError(getActivity(), error);
            }
        });
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(request, "TimesheetMileageFragment");
    }

    @Override
    public void onClick(View v) {
        getActivity().finish();
    }

    @Override
    public String getTitleActionBar() {
        return getString(R.string.label_visit_specific_message);
    }
}
